/* Stand-in for FirebaseRemoteConfig (stubs/): defaults, fetched and activated values; the
   activated ones are kept in getFilesDir()/remote_config_activated.json. */
package c.c.d.v;

import android.content.Context;

import c.c.d.v.q.h;
import c.c.d.v.q.k;
import c.c.d.v.q.l;
import c.c.d.v.q.m;

import org.json.JSONException;

import java.io.File;
import java.util.concurrent.Executor;

public class j {
    public final Context a;
    /** Runs work inline on the calling thread. */
    public final Executor c_4 = Runnable::run;
    /** Defaults cache. */
    public final h f;
    public final l g;
    public final m h;

    public j(Context context) {
        a = context;
        f = new h(null);
        // Fetched and default values live only in memory here, so they are lost on restart; the
        // library keeps all three caches in files.
        g = new l(context, new h(null));
        h = new m(new h(new File(context.getFilesDir(), "remote_config_activated.json")), f);
    }

    /** The activated value of key as a long, else the default, else 0 (values that are not whole numbers are skipped). */
    public long a(String key) {
        k activated = m.b(h.e);
        Long value = number(activated, key);
        if (value != null) {
            h.a(key, activated);
            return value;
        }
        value = number(m.b(f), key);
        if (value != null) {
            return value;
        }
        m.d(key, "Long");
        return 0;
    }

    private static Long number(k container, String key) {
        if (container == null) {
            return null;
        }
        try {
            return Long.valueOf(container.c.getString(key).trim());
        } catch (JSONException | NumberFormatException e) {
            return null;
        }
    }
}
