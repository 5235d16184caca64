package app.ui.activity;

/**
 * Marks the controller that AimDetector reports to (FloatBallController).
 */
public interface AimListener {
}
