package com.peldavio.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test public void startShowsStartUrlArmsWatchdogAndBeatsWhileInFront() {
        long t0 = System.currentTimeMillis();
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        WebView web = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(a.getString(R.string.start_url), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled() && shadowOf(web).getWebViewClient() != null);
        var alarm = shadowOf(a.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(Watchdog.CHECK_INTERVAL_MS, alarm.getIntervalMs());
        assertEquals(WatchdogReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        var job = a.getSystemService(JobScheduler.class).getPendingJob(2001);
        assertTrue(job.isPersisted() && job.isPeriodic());
        long graceAt = Watchdog.readLong(a, Watchdog.GRACE_FILE) - Watchdog.GRACE_MS, fgAt = Watchdog.readLong(a, Watchdog.FG_FILE);
        assertTrue(t0 <= graceAt && graceAt <= fgAt && fgAt <= System.currentTimeMillis()); // grace al crear, latido al reanudar

        File fg = new File(a.getFilesDir(), Watchdog.FG_FILE);
        fg.delete();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(fg.exists()); // sigue latiendo en primer plano
        c.pause();
        fg.delete();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(fg.exists());
    }
}
