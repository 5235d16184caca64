/* Stand-in for Remote Config's fetch metadata (stubs/): the SharedPreferences c holding the
   minimum fetch interval and the last fetch time. */
package c.c.d.v.q;

import android.content.SharedPreferences;

public class n {
    public final SharedPreferences c;

    public n(SharedPreferences prefs) {
        c = prefs;
    }
}
