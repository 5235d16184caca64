/* Stand-in for the Play services success continuation (stubs/): gets a successful task's result, returns the next task. */
package c.c.b.d.g;

public interface s<T, R> {
    t<R> a(T result) throws Exception;
}
