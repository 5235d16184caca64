/* Stand-in for Remote Config's fetch step (stubs/): when the last fetch is older than the
   interval, reads a JSON object of key -> value from the file named by the system property
   "remoteconfig.server" (the stand-in for the server) into the fetched cache. */
package c.c.d.v.q;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Date;

public class d_2 implements Continuation<k, Task<k>> {
    private final l handler;
    private final long intervalSeconds;

    public d_2(l handler, long intervalSeconds) {
        this.handler = handler;
        this.intervalSeconds = intervalSeconds;
    }

    /** last: the fetched cache's current container. The result is the newly fetched container, or the last one. */
    @Override
    public Task<k> then(Task<k> last) throws Exception {
        long now = System.currentTimeMillis();
        long lastFetch = handler.i.c.getLong("last_fetch_time_in_millis", 0L);
        if (lastFetch > 0 && now - lastFetch < intervalSeconds * 1000L) {
            return last;
        }
        String server = System.getProperty("remoteconfig.server");
        if (server == null) {
            // Without the property nothing is fetched and the last container is returned, where
            // the library would call the Remote Config backend.
            return last;
        }
        JSONObject values;
        try {
            values = new JSONObject(h.read(new File(server)));
        } catch (Exception e) {
            Log.e(m.TAG, "Fetch from " + server + " failed", e);
            throw e;
        }
        handler.i.c.edit().putLong("last_fetch_time_in_millis", now).apply();
        return handler.g.c(new k(values, new Date(now), new JSONArray(), new JSONObject()));
    }
}
