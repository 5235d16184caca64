/* Stand-in for the Mobile Ads SDK's log helper (stubs/): t3/V3/C3 write log lines. */
package c.c.b.d.a.v;

import android.util.Log;

public class a_2 {
    public static final String TAG = "Ads";

    public static void t3(String message) {
        Log.i(TAG, message);
    }

    public static void V3(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void C3(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
