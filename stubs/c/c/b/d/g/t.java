/* Stand-in for the Play services Task (stubs/): completes once with a result or an exception;
   continuations and listeners run when it is complete (at once if it already is). */
package c.c.b.d.g;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class t<T> {
    public boolean done;
    public T result;
    public Exception error;
    private final List<Runnable> waiting = new ArrayList<>();

    public void complete(T result, Exception error) {
        List<Runnable> toRun;
        synchronized (this) {
            if (done) {
                throw new IllegalStateException("Task is already complete");
            }
            done = true;
            this.result = result;
            this.error = error;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }

    private void whenDone(Runnable r) {
        synchronized (this) {
            if (!done) {
                waiting.add(r);
                return;
            }
        }
        r.run();
    }

    /** Completes this task like other once other is complete. */
    private void follow(t<T> other) {
        other.whenDone(() -> complete(other.result, other.error));
    }

    /** Continue-with-task: cont gets this task, whether it succeeded or failed. */
    public <R> t<R> g(Executor executor, w<T, R> cont) {
        t<R> next = new t<>();
        whenDone(() -> executor.execute(() -> {
            try {
                next.follow(cont.a(this));
            } catch (Exception e) {
                next.complete(null, e);
            }
        }));
        return next;
    }

    /** On success, cont gets the result (run inline); a failure passes to the returned task. */
    public <R> t<R> m(s<? super T, R> cont) {
        return n(Runnable::run, cont);
    }

    public <R> t<R> n(Executor executor, s<? super T, R> cont) {
        t<R> next = new t<>();
        whenDone(() -> {
            if (error != null) {
                next.complete(null, error);
                return;
            }
            executor.execute(() -> {
                try {
                    next.follow(cont.a(result));
                } catch (Exception e) {
                    next.complete(null, e);
                }
            });
        });
        return next;
    }

    /** Adds a completion listener (called at once when the task is complete). */
    public t<T> b(Activity activity, c_2 listener) {
        whenDone(() -> listener.a(this));
        return this;
    }
}
