package com.peldavio.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Al disparar el alarm: re-lanza el player si el foreground 1) no es reciente
 *  y 2) no hay grace en curso. */
public class WatchdogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        try {
            long now = System.currentTimeMillis();
            long fg = Watchdog.readLong(ctx, Watchdog.FG_FILE);
            long grace = Watchdog.readLong(ctx, Watchdog.GRACE_FILE);
            boolean fgRecent = (now - fg) < Watchdog.FG_STALE_MS;
            boolean inGrace = now < grace;
            if (fgRecent || inGrace) return; // todo OK o grace en curso: quieto
            Intent launch = new Intent(ctx, MainActivity.class);
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ctx.startActivity(launch);
        } catch (Exception ignored) { /* best-effort */ }
    }
}
