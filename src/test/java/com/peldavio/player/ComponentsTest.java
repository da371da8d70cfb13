package com.peldavio.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.app.admin.*;
import android.app.job.*;
import android.content.*;
import android.content.pm.*;
import java.io.File;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Las partes que Android llama: alarm, job, resultado de install y device admin. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent started() { ShadowLooper.idleMainLooper(); return shadowOf(app).getNextStartedActivity(); }
    private static void assertPlayer(Intent i) {
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, i.getFlags());
    }
    /** Dispara el PendingIntent del alarm que programa Watchdog.schedule. */
    private Intent fireAlarm() throws Exception {
        Watchdog.schedule(app);
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        return started();
    }

    @Test public void watchdogRelaunchesOnlyOnStaleBeatWithoutGrace() throws Exception {
        Watchdog.beat(app);
        assertNull(fireAlarm());
        Watchdog.grace(app);
        Watchdog.writeLong(app, Watchdog.FG_FILE, System.currentTimeMillis() - Watchdog.FG_STALE_MS - 1);
        assertNull(fireAlarm());
        Watchdog.writeLong(app, Watchdog.GRACE_FILE, 0L);
        assertPlayer(fireAlarm());
    }

    @Test public void timestampFilesReadBackAndBadOnesReadAsZero() {
        Watchdog.writeLong(app, "t.ts", 42L);
        assertEquals(42L, Watchdog.readLong(app, "t.ts"));
        assertEquals(0L, Watchdog.readLong(app, "missing.ts"));
        new File(app.getFilesDir(), "bad.ts").mkdir(); // ilegible
        assertEquals(0L, Watchdog.readLong(app, "bad.ts"));
    }

    @Test public void startupJobRunLaunchesPlayer() throws Exception {
        Watchdog.scheduleJob(app);
        ComponentName service = app.getSystemService(JobScheduler.class).getPendingJob(2001).getService();
        PackageManager pm = app.getPackageManager();
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, pm.getServiceInfo(service, 0).permission);
        assertTrue(Arrays.asList(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions)
                .contains(Manifest.permission.RECEIVE_BOOT_COMPLETED)); // setPersisted lo exige
        Robolectric.buildService(Class.forName(service.getClassName()).asSubclass(JobService.class)).create().get().onStartJob(null);
        assertPlayer(started());
    }

    /** Envía el resultado al receiver declarado, como PackageInstaller. */
    private Intent install(int status, String msg, Intent confirm) {
        app.sendBroadcast(new Intent(app, InstallResultReceiver.class).putExtra(PackageInstaller.EXTRA_STATUS, status)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, msg).putExtra(Intent.EXTRA_INTENT, confirm));
        return started();
    }

    @Test public void installResultOpensConfirmationOrIsLogged() {
        Intent confirm = install(PackageInstaller.STATUS_PENDING_USER_ACTION, null, new Intent("confirmar"));
        assertEquals("confirmar", confirm.getAction());
        assertTrue((confirm.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(install(PackageInstaller.STATUS_PENDING_USER_ACTION, null, null));
        install(PackageInstaller.STATUS_SUCCESS, null, null);
        install(PackageInstaller.STATUS_FAILURE, "sin espacio", null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BFLY_OTA");
        assertTrue(logs.get(2).msg.startsWith("SUCCESS"));
        assertEquals("FAIL status=1 msg=sin espacio", logs.get(3).msg);
    }

    @Test public void deviceAdminIsReadWithItsPolicies() throws Exception {
        // Como `dpm set-device-owner`: el receiver de DEVICE_ADMIN_ENABLED, con su permiso y sus políticas.
        ResolveInfo ri = app.getPackageManager().queryBroadcastReceivers(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0);
        assertEquals(Manifest.permission.BIND_DEVICE_ADMIN, ri.activityInfo.permission);
        assertEquals(ComponentName.unflattenFromString("com.peldavio.player/.DeviceAdminReceiver"), new DeviceAdminInfo(app, ri).getComponent());
    }
}
