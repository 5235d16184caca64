/* Stand-in for the general-log file config (stubs/): the shape of c_2 without a size cap; the builder's f, g, h
   are kept but not used. */
package c.b.a.a;

public class e_2 extends c_2 {
    public static String a = "log.log";

    e_2(String folder, String file, String tag) {
        super(folder, file, tag, 0);
    }

    public static class b_2 {
        public String d, e = a, c_4;
        public int f, g, h;

        public b_2(Object unused) {
        }

        public e_2 a() {
            return new e_2(d, e, c_4);
        }
    }
}
