/* Stand-in for the Mobile Ads SDK's flag (stubs/): a key and its default value. */
package c.c.b.d.e.a;

public class v2<T> {
    public final String a;
    public final T b;

    public v2(String key, T def) {
        a = key;
        b = def;
    }
}
