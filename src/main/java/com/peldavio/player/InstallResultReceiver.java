package com.peldavio.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.util.Log;

/** Resultado de un install silencioso. Si el equipo exige confirmación se abre
 *  el instalador. */
public class InstallResultReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context c, Intent i) {
        int st = i.getIntExtra(PackageInstaller.EXTRA_STATUS, -999);
        String msg = i.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        if (st == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // El equipo exige confirmación: abrir el instalador.
            Log.i("BFLY_OTA", "PENDING_USER_ACTION (este equipo no instala en silencio)");
            try {
                Intent confirm = i.getParcelableExtra(Intent.EXTRA_INTENT);
                if (confirm != null) {
                    confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(confirm);
                }
            } catch (Exception e) {
                Log.i("BFLY_OTA", "no se pudo abrir el instalador: " + e.getMessage());
            }
        } else if (st == PackageInstaller.STATUS_SUCCESS) {
            Log.i("BFLY_OTA", "SUCCESS (actualizado en silencio)");
        } else {
            Log.i("BFLY_OTA", "FAIL status=" + st + " msg=" + msg);
        }
    }
}
