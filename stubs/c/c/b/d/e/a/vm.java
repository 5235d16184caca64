/* Stand-in for the Mobile Ads SDK's UI-thread handler (stubs/). */
package c.c.b.d.e.a;

import android.os.Handler;
import android.os.Looper;

public class vm {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
