/* Stand-in for Remote Config's get handler (stubs/): the activated cache e and defaults cache f,
   the true/false value patterns, and log lines. */
package c.c.d.v.q;

import android.util.Log;

import java.util.regex.Pattern;

public class m {
    public static final String TAG = "FirebaseRemoteConfig";
    public static final Pattern a = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern b = Pattern.compile("^(0|false|f|no|n|off)$", Pattern.CASE_INSENSITIVE);

    public final h e;
    public final h f;

    public m(h activated, h defaults) {
        e = activated;
        f = defaults;
    }

    /** The cache's container, or null. */
    public static k b(h cache) {
        return cache.container;
    }

    public static void d(String key, String type) {
        Log.w(TAG, "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }

    /** Called when an activated value of key is used. */
    public void a(String key, k container) {
        // Only logs here; the library also passes the key and container to its registered
        // personalization listeners.
        Log.d(TAG, "Activated value used for key '" + key + "'.");
    }
}
