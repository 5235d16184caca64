/* Stand-in for the Play services task continuation (stubs/): gets the finished task, returns the next one. */
package c.c.b.d.g;

public interface w<T, R> {
    t<R> a(t<T> task) throws Exception;
}
