/* Stand-in for Remote Config's after-fetch step (stubs/): a successful fetch passes on as a null result. */
package c.c.d.v;

import c.c.b.d.g.s;
import c.c.b.d.g.t;

public class b_2 implements s<Object, Void> {
    public static final b_2 a = new b_2();

    @Override
    public t<Void> a(Object fetched) {
        return c.c.b.d.a.v.a_2.y(null);
    }
}
