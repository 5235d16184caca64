package app.overlay2;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Small wrapper around the system WindowManager
 */
public class WindowHelper {

    /**
     * Singleton instance of WindowHelper (thread-safe via synchronized getInstance).
     */
    public static WindowHelper instance = null;
    /**
     * WindowManager instance used to add/update/remove overlay views.
     */
    public WindowManager windowManager;

    /**
     * Obtains the system WindowManager from the given context
     */
    public WindowHelper(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Returns singleton instance (lazy init, synchronized on the class).
     */
    public static WindowHelper getInstance(Context context) {
        synchronized (WindowHelper.class) {
            if (null == instance) {
                // Only the first caller's context is used to fetch the WindowManager; later
                // contexts are ignored.
                instance = new WindowHelper(context);
            }
            return instance;
        }
    }

    /**
     * Immediately remove a view from the window; exceptions are logged and ignored.
     */
    public void removeView(View view) {
        try {
            // Unlike removeView, this detaches synchronously, so it must run on the main thread,
            // as the posted tasks do.
            windowManager.removeViewImmediate(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
