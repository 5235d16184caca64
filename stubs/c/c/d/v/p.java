/* Stand-in for the Remote Config component (stubs/): c() gives the app's one config j. */
package c.c.d.v;

import android.content.Context;

public class p {
    private final Context context;
    private j config;

    public p(Context context) {
        this.context = context;
    }

    public synchronized j c() {
        if (config == null) {
            config = new j(context);
        }
        return config;
    }
}
