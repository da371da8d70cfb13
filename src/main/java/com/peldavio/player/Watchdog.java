package com.peldavio.player;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Un alarm repetido (inexacto) comprueba si el latido del foreground es reciente
 * y, si no, WatchdogReceiver re-lanza el player.
 *
 * Latido y grace: archivos en el directorio de la app, cada uno con un timestamp.
 *
 * GRACE: mientras no haya expirado (180 s tras abrirla) no se relanza.
 */
public class Watchdog {
    public static final String FG_FILE = "bfly_fg.ts";
    public static final String GRACE_FILE = "bfly_grace.ts";
    public static final long FG_STALE_MS = 25_000L; // 25 s sin latido → relanza
    public static final long GRACE_MS = 180_000L; // 3 min de gracia
    public static final long CHECK_INTERVAL_MS = 60_000L; // 60 s entre comprobaciones
    private static final int REQ = 1001;

    /** Programa el check repetido. Idempotente (re-set con el mismo PendingIntent). */
    public static void schedule(Context ctx) {
        try {
            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            if (am == null) return;
            Intent i = new Intent(ctx, WatchdogReceiver.class);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pi = PendingIntent.getBroadcast(ctx, REQ, i, flags);
            long first = SystemClock.elapsedRealtime() + CHECK_INTERVAL_MS;
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, first, CHECK_INTERVAL_MS, pi);
        } catch (Exception ignored) { /* best-effort */ }
    }

    /** Job PERSISTIDO (sobrevive a reboot) que lanza el player periódicamente.
     *  Periódico de 15 min = el intervalo mínimo de jobs. */
    public static void scheduleJob(Context ctx) {
        try {
            JobScheduler js = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (js == null) return;
            JobInfo job = new JobInfo.Builder(2001, new ComponentName(ctx, StartupJobService.class))
                    .setPersisted(true)                 // sobrevive a reboot
                    .setPeriodic(15L * 60L * 1000L)     // intervalo mínimo del scheduler
                    .build();
            js.schedule(job);
        } catch (Exception ignored) { /* best-effort */ }
    }

    /** Marca "el totem está en primer plano ahora mismo". */
    public static void beat(Context ctx) { writeLong(ctx, FG_FILE, System.currentTimeMillis()); }

    /** Abre la grace: no se relanza durante GRACE_MS. */
    public static void grace(Context ctx) {
        writeLong(ctx, GRACE_FILE, System.currentTimeMillis() + GRACE_MS);
    }

    public static void writeLong(Context ctx, String file, long v) {
        try {
            FileWriter w = new FileWriter(new File(ctx.getFilesDir(), file), false);
            w.write(Long.toString(v));
            w.close();
        } catch (Exception ignored) {}
    }
    public static long readLong(Context ctx, String file) {
        try {
            File f = new File(ctx.getFilesDir(), file);
            if (!f.exists()) return 0L;
            BufferedReader r = new BufferedReader(new FileReader(f));
            String s = r.readLine();
            r.close();
            return s == null ? 0L : Long.parseLong(s.trim());
        } catch (Exception e) { return 0L; }
    }
}
