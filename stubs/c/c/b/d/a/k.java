/* Stand-in for the Mobile Ads SDK's load error (stubs/): code a, message b. */
package c.c.b.d.a;

public class k extends a_2 {
    public k(int code, String message) {
        super(code, message);
    }
}
