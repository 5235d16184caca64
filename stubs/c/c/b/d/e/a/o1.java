/* Stand-in for the Mobile Ads SDK's "init unavailable" manager (stubs/): holds r1. */
package c.c.b.d.e.a;

public class o1 {
    public final r1 a;

    public o1(r1 r) {
        a = r;
    }
}
