/* Stand-in for the Mobile Ads SDK's deferred init report (stubs/): calls the listener with r1.c(). */
package c.c.b.d.e.a;

import c.c.b.d.a.w.c_2;

public class n1 implements Runnable {
    public final r1 a;
    public final c_2 b;

    public n1(r1 r, c_2 listener) {
        a = r;
        b = listener;
    }

    @Override
    public void run() {
        b.a(a.c());
    }
}
