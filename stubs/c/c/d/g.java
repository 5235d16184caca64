/* Stand-in for FirebaseApp (stubs/): the default app, made on first use with the running
   Application; g_2 hands out its components. */
package c.c.d;

import android.app.ActivityThread;
import android.content.Context;

public class g {
    /** The default app; null until b() makes it. */
    public static g instance;

    public final Context context;
    public final h g_2;

    public g(Context context) {
        this.context = context;
        g_2 = new h(context);
    }

    public static synchronized g b() {
        if (instance == null) {
            // FirebaseApp throws IllegalStateException when no default app was initialised; this
            // stub makes one instead.
            instance = new g(ActivityThread.currentApplication());
        }
        return instance;
    }

    /** Check that the app is usable; nothing to check here. */
    public void a() {
    }
}
