/* Stand-in for the Mobile Ads SDK's full-screen content callback (stubs/): a() dismissed,
   b(error) failed to show, c() shown. */
package c.c.b.d.a;

public abstract class j {
    public abstract void a();

    public abstract void b(a_2 error);

    public abstract void c();
}
