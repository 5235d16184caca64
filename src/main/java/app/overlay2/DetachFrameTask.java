package app.overlay2;

/**
 * Removes an OverlayView immediately; show() posts it before re-adding the view.
 */
public final class DetachFrameTask implements Runnable {
    public final OverlayView view;

    public DetachFrameTask(OverlayView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        WindowHelper.getInstance(this.view.getContext()).removeView(this.view);
    }
}
