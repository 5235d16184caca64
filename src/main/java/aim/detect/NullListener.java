/*
 * Ignores the completion of a Boolean task; the shared INSTANCE serves callers that need a
 * listener but no result.
 */
package aim.detect;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class NullListener implements OnCompleteListener<Boolean> {
    public static final NullListener INSTANCE = new NullListener();

    @Override
    public void onComplete(Task<Boolean> task) {
    }
}
