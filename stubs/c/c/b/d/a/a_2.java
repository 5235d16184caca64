/* Stand-in for the Mobile Ads SDK's ad error (stubs/): code a, message b. */
package c.c.b.d.a;

public class a_2 {
    public final int a;
    public final String b;

    public a_2(int code, String message) {
        a = code;
        b = message;
    }

    @Override
    public String toString() {
        return "Ad error " + a + ": " + b;
    }
}
