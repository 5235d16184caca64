/* Stand-in for the Mobile Ads SDK's app-open load callback (stubs/): a(error) failed, b(ad) loaded
   (the ad is a y.a_2). */
package c.c.b.d.a.y;

import c.c.b.d.a.k;

public abstract class b_2 {
    public abstract void a(k error);

    public abstract void b(Object ad);
}
