/* Stand-in for the error-log file config (stubs/): folder, file name, tag for untagged lines and a size cap in
   bytes (0 = none), made by the builder b_2. */
package c.b.a.a;

public class c_2 {
    public static String a = "error.log";
    final String folder, file, tag;
    final int cap;

    c_2(String folder, String file, String tag, int cap) {
        this.folder = folder;
        this.file = file;
        this.tag = tag;
        this.cap = cap;
    }

    public static class b_2 {
        public String d, e = a, c_4;
        public int f, g;

        public b_2(Object unused) {
        }

        public c_2 a() {
            return new c_2(d, e, c_4, f);
        }
    }
}
