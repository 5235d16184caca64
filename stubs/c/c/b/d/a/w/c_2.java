/* Stand-in for the Mobile Ads SDK's initialisation listener (stubs/). */
package c.c.b.d.a.w;

public interface c_2 {
    void a(b_2 status);
}
