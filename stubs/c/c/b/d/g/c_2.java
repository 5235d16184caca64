/* Stand-in for the Play services task complete-listener (stubs/): a(task) is called when the task is complete. */
package c.c.b.d.g;

public interface c_2 {
    default void a(t<?> task) {
    }
}
