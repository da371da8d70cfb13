package com.peldavio.player;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/**
 * JobService periódico y persistido: cada vez que se ejecuta lanza el player.
 */
public class StartupJobService extends JobService {
    @Override public boolean onStartJob(JobParameters p) {
        try {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } catch (Exception ignored) {}
        return false;
    }
    @Override public boolean onStopJob(JobParameters p) { return false; }
}
