/* Stand-in for Remote Config's after-fetch step (stubs/): a successful fetch passes on as a null result. */
package c.c.d.v;

import c.c.d.v.q.k;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class b_2 implements SuccessContinuation<k, Void> {
    public static final b_2 a = new b_2();

    @Override
    public Task<Void> then(k fetched) {
        return Tasks.forResult(null);
    }
}
