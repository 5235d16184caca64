/* Stand-in for the Mobile Ads SDK's flag reader (stubs/): a flag's value is its default. */
package c.c.b.d.e.a;

public class fr {
    public <T> T a(v2<T> flag) {
        return flag.b;
    }
}
