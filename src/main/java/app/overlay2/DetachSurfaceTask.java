/*
 * Removes an AssistLineView from the window immediately through WindowHelper; any removal
 * exception is printed and ignored.
 */
package app.overlay2;

public final class DetachSurfaceTask implements Runnable {
    public final AssistLineView view;

    public DetachSurfaceTask(AssistLineView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        WindowHelper.getInstance(this.view.getContext()).removeView(this.view);
    }
}
