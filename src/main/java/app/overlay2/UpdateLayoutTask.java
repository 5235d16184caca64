/*
 * Reapplies an OverlayView's current layoutParams with updateViewLayout; FloatingBallView posts it
 * on each drag move after clamping y, so the window follows the finger. Failures are printed.
 */
package app.overlay2;

import android.view.WindowManager;

public final class UpdateLayoutTask implements Runnable {
    public final OverlayView view;

    public UpdateLayoutTask(OverlayView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        WindowHelper helper = WindowHelper.getInstance(this.view.getContext());
        WindowManager.LayoutParams layoutParams = view.layoutParams;
        try {
            helper.windowManager.updateViewLayout(view, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
