/* Stand-in for Play services' task factory and ads log helper (stubs/): b/y make tasks,
   t3/V3/C3 write log lines. */
package c.c.b.d.a.v;

import android.util.Log;

import c.c.b.d.g.t;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class a_2 {
    public static final String TAG = "Ads";

    /** A task completed by running work on the executor. */
    public static <T> t<T> b(Executor executor, Callable<T> work) {
        t<T> task = new t<>();
        executor.execute(() -> {
            try {
                task.complete(work.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        });
        return task;
    }

    /** A task already completed with value. */
    public static <T> t<T> y(T value) {
        t<T> task = new t<>();
        task.complete(value, null);
        return task;
    }

    public static void t3(String message) {
        Log.i(TAG, message);
    }

    public static void V3(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void C3(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
