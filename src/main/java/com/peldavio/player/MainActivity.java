package com.peldavio.player;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Player a pantalla completa: muestra start_url y late mientras está en primer plano. */
public class MainActivity extends Activity {
    private static final long BEAT_MS = 5_000L; // muy dentro de Watchdog.FG_STALE_MS
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable beat = new Runnable() {
        @Override public void run() { Watchdog.beat(MainActivity.this); handler.postDelayed(this, BEAT_MS); }
    };

    @Override protected void onCreate(Bundle b) {
        super.onCreate(b);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient()); // los enlaces se quedan en el player
        setContentView(web);
        web.loadUrl(getString(R.string.start_url));
        Watchdog.grace(this);
        Watchdog.schedule(this);
        Watchdog.scheduleJob(this);
    }
    @Override protected void onResume() { super.onResume(); beat.run(); }
    @Override protected void onPause() { handler.removeCallbacks(beat); super.onPause(); }
}
