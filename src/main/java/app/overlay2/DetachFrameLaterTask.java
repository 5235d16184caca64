/*
 * Removes an OverlayView immediately through WindowHelper; OverlayView.remove() posts this task to
 * the main handler.
 */
package app.overlay2;

public final class DetachFrameLaterTask implements Runnable {
    public final OverlayView view;

    public DetachFrameLaterTask(OverlayView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        WindowHelper.getInstance(this.view.getContext()).removeView(this.view);
    }
}
