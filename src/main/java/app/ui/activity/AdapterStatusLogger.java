/*
 * Logs, under tag 8Ball, one debug line per entry of the map from initializationStatus.a(), with
 * the key and two values from each non-null entry.
 */
package app.ui.activity;

import android.util.Log;

import c.c.b.d.a.w.a_2;
import c.c.b.d.a.w.b_2;
import c.c.b.d.a.w.c_2;

import info.galvidor.luckycat.eightball.FLApp;

import java.util.Map;

public class AdapterStatusLogger implements c_2 {
    public AdapterStatusLogger(FLApp fLApp) {
    }

    @Override
    public void a(b_2 initializationStatus) {
        Map<String, a_2> statusMap = initializationStatus.a();
        for (String adapterClass : statusMap.keySet()) {
            a_2 status = statusMap.get(adapterClass);
            // Null entries are skipped, so a key with no status does not throw.
            if (status != null) {
                Log.d("8Ball", String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.a(), status.b()));
            }
        }
    }
}
