/* Stand-in for Remote Config's fetch handler (stubs/): the fetched cache g, metadata i, and an
   executor e that runs work inline. */
package c.c.d.v.q;

import android.content.Context;

import java.util.concurrent.Executor;

public class l {
    /** Default minimum fetch interval: 12 hours, in seconds. */
    public static final long a = 12 * 60 * 60;

    /**
     * Runs work inline; the library's fetch handler uses a background executor.
     */
    public final Executor e = Runnable::run;
    public final h g;
    public final n i;

    public l(Context context, h fetched) {
        g = fetched;
        i = new n(context.getSharedPreferences("remote_config_metadata", Context.MODE_PRIVATE));
    }
}
