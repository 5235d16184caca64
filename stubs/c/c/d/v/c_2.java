/* Stand-in for Remote Config's after-set-defaults step (stubs/): a stored defaults container passes on as a null result. */
package c.c.d.v;

import c.c.b.d.g.s;
import c.c.b.d.g.t;

public class c_2 implements s<Object, Void> {
    public static final c_2 a = new c_2();

    @Override
    public t<Void> a(Object stored) {
        return c.c.b.d.a.v.a_2.y(null);
    }
}
