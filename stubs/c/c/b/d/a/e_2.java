/* Stand-in for the Mobile Ads SDK's ad request (stubs/): built from e_2.a_2; carries nothing. */
package c.c.b.d.a;

public class e_2 {
    public e_2(a_2 builder) {
    }

    /** The request builder. */
    public static class a_2 {
    }
}
