/* Stand-in for the Mobile Ads SDK's flag access point (stubs/): b_2.a.d.a(flag) reads a flag. */
package c.c.b.d.e.a;

public class b_2 {
    public static final b_2 a = new b_2();
    public final fr d = new fr();
}
