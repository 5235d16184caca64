/* Stand-in for Remote Config's activate step (stubs/): a fetched container newer than the
   activated one becomes the activated one (result true), else false. */
package c.c.d.v;

import c.c.b.d.g.s;
import c.c.b.d.g.t;
import c.c.d.v.q.k;
import c.c.d.v.q.m;

public class d_2 implements s<Object, Boolean> {
    private final j config;

    public d_2(j config) {
        this.config = config;
    }

    @Override
    public t<Boolean> a(Object unused) {
        k fetched = m.b(config.g.g);
        k activated = m.b(config.h.e);
        if (fetched == null || (activated != null && !fetched.d.after(activated.d))) {
            return c.c.b.d.a.v.a_2.y(false);
        }
        return config.h.e.c(fetched).m(stored -> c.c.b.d.a.v.a_2.y(true));
    }
}
