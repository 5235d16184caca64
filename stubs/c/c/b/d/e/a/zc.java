/* Stand-in for the Mobile Ads SDK's context holder (stubs/): keeps the application context. */
package c.c.b.d.e.a;

import android.content.Context;

public class zc {
    public static zc a;
    public Context b;

    public void a(Context context, String unused) {
        b = context.getApplicationContext();
    }
}
