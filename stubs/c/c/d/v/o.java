/* Stand-in for FirebaseRemoteConfigSettings (stubs/): a is the minimum fetch interval in seconds. */
package c.c.d.v;

public class o {
    public final long a;

    public o(b_2 builder, Object unused) {
        a = builder.a;
    }

    public static class b_2 {
        public long a = c.c.d.v.q.l.a;
    }
}
