/* Stand-in for the Mobile Ads SDK's flag set (stubs/): only defaults; c3 = init functionality available. */
package c.c.b.d.e.a;

import android.content.Context;

public class d3 {
    public static final v2<Boolean> c3 = new v2<>("gads:init:available", Boolean.TRUE);

    /** Loads the flags; the stand-in has only their defaults. */
    public static void a(Context context) {
    }
}
