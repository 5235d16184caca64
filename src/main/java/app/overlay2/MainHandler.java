package app.overlay2;

import android.os.Handler;
import android.os.Looper;

/**
 * Central main-thread dispatcher for overlay operations.
 */
public class MainHandler {

    /**
     * Lazily instantiated process-wide instance (guarded by getInstance()).
     */
    public static MainHandler instance = null;
    /**
     * Handler bound to the main Looper used to post work to the UI thread.
     */
    public Handler handler;

    public MainHandler() {
        // Bound to the main looper whatever thread first calls getInstance().
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns singleton with lazy init, synchronized on the class.
     */

    public static MainHandler getInstance() {
        // Every call takes the class lock, so concurrent first callers still share one instance.
        synchronized (MainHandler.class) {
            if (null == instance) {
                instance = new MainHandler();
            }
            return instance;
        }
    }
}
