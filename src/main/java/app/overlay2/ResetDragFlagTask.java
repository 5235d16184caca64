/*
 * Clears a FloatingBallView's dragging flag; the ball posts it one second after ACTION_UP ends a
 * gesture.
 */
package app.overlay2;

public final class ResetDragFlagTask implements Runnable {
    public final FloatingBallView floatingBall;

    public ResetDragFlagTask(FloatingBallView floatingBall) {
        this.floatingBall = floatingBall;
    }

    @Override
    public final void run() {
        this.floatingBall.dragging = false;
    }
}
