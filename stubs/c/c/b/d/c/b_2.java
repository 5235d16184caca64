/* Stand-in for the Mobile Ads SDK's object wrapper (stubs/): wraps one value. */
package c.c.b.d.c;

public class b_2<T> {
    public final T a;

    public b_2(T value) {
        a = value;
    }
}
