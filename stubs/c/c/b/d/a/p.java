/* Stand-in for the Mobile Ads SDK's response info (stubs/): a = the delegate naming the adapter. */
package c.c.b.d.a;

import c.c.b.d.e.a.a1;

public class p {
    public final a1 a;

    public p(a1 delegate) {
        a = delegate;
    }
}
