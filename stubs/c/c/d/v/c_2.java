/* Stand-in for Remote Config's after-set-defaults step (stubs/): a stored defaults container passes on as a null result. */
package c.c.d.v;

import c.c.d.v.q.k;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class c_2 implements SuccessContinuation<k, Void> {
    public static final c_2 a = new c_2();

    @Override
    public Task<Void> then(k stored) {
        return Tasks.forResult(null);
    }
}
