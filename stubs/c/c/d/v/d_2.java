/* Stand-in for Remote Config's activate step (stubs/): a fetched container newer than the
   activated one becomes the activated one (result true), else false. */
package c.c.d.v;

import c.c.d.v.q.k;
import c.c.d.v.q.m;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class d_2 implements SuccessContinuation<Void, Boolean> {
    private final j config;

    public d_2(j config) {
        this.config = config;
    }

    @Override
    public Task<Boolean> then(Void unused) {
        k fetched = m.b(config.g.g);
        k activated = m.b(config.h.e);
        if (fetched == null || (activated != null && !fetched.d.after(activated.d))) {
            return Tasks.forResult(false);
        }
        // The fetched cache is kept here; the library clears it once the activated cache is
        // written.
        return config.h.e.c(fetched).onSuccessTask(config.c_4, stored -> Tasks.forResult(true));
    }
}
