/*
 * Adds an AssistLineView to the window with its mWindowParam via WindowHelper; AimDetector posts
 * it on the main handler when trackLineAttached flips to true, and failures are only printed.
 */
package app.overlay2;

import android.view.WindowManager;

public final class AttachViewTask implements Runnable {
    public final AssistLineView view;

    public AttachViewTask(AssistLineView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        WindowHelper helper = WindowHelper.getInstance(view.getContext());
        WindowManager.LayoutParams layoutParams = view.mWindowParam;
        try {
            helper.windowManager.addView(view, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
