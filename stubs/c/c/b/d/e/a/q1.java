/* Stand-in for the Mobile Ads SDK's init-complete listener (stubs/): marks r1 initialised and calls
   every queued listener with r1.c(). */
package c.c.b.d.e.a;

import c.c.b.d.a.w.b_2;
import c.c.b.d.a.w.c_2;

public class q1 {
    public final r1 a;

    public q1(r1 r) {
        a = r;
    }

    public void a() {
        synchronized (a.c_4) {
            a.e = false;
            a.f = true;
            b_2 status = a.c();
            for (c_2 l : a.b) {
                l.a(status);
            }
            a.b.clear();
        }
    }
}
