/*
 * Adds an OverlayView to the window through the shared WindowHelper, using the view's own
 * layoutParams; show() posts it on the main handler, and add failures are only printed.
 */
package app.overlay2;

import android.view.WindowManager;

public final class AddViewTask implements Runnable {
    public final OverlayView view;

    public AddViewTask(OverlayView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        WindowHelper helper = WindowHelper.getInstance(view.getContext());
        WindowManager.LayoutParams layoutParams = view.layoutParams;
        try {
            helper.windowManager.addView(view, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
