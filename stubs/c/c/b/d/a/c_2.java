/* Stand-in for the Mobile Ads SDK's banner listener (stubs/): AdView calls f() when loaded and
   c(error) when the load failed; z(), b(), g() are never called by the stand-in. */
package c.c.b.d.a;

public abstract class c_2 {
    public abstract void z();

    public abstract void f();

    public abstract void c(k error);

    public abstract void b();

    public abstract void g();
}
