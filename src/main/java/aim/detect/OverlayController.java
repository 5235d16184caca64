/*
 * Builds the aim detector and the floating-ball controller, sets the controller as the detector's
 * listener and shows the ball at once. It observes BallSettings under the name GameLogicCenter. An
 * orientation event carrying ROTATION_0 or ROTATION_180 makes it remove every shown overlay view
 * and stop the game service. ScreenshotHandler keeps one instance in the static field and reads
 * aimEngine and lastAimResult from it.
 */
package aim.detect;

import android.content.Context;
import android.content.Intent;
import android.view.Surface;

import app.ui.activity.AimListener;

import core.common.Analytics;

import info.yingjue.ball.service.YJGameService;

public class OverlayController implements StateBroadcaster.StateObserver {
    /**
     * Holds the last code from the detection step. It starts at -1, so the first result is logged
     * unless it is also -1.
     */
    public int lastAimResult = -1;
    public Context context;
    public AimDetector aimEngine;
    public FloatBallController ballController;

    public static OverlayController instance;

    public OverlayController(Context c) {
        //检测可能需要的数据
        BallSettings.getInstance().addObserver(this);

        context = c;
        aimEngine = new AimDetector(c);
        ballController = new FloatBallController(c);
        aimEngine.listener = ballController;
        Analytics.logEvent("floating_ball_show");
        ballController.ballView.show();
    }


    @Override
    public void onStateChanged(StateBroadcaster provider, String event, Object value) {
        if (event.equals("orientation")) {
            int orientation = (int)value;
            // Only these two rotations end the session; 90 and 270 keep it running.
            if (orientation == Surface.ROTATION_180
                 || orientation == Surface.ROTATION_0
                    ) {
                AimListener listener = aimEngine.listener;
                if (listener != null) {
                    // The constructor sets the listener to a FloatBallController, which this cast
                    // expects.
                    FloatBallController controller = (FloatBallController) listener;
                    if (controller.ballView != null && controller.ballView.isShown()) {
                        controller.ballView.remove();
                    }
                    if (controller.trackLineView != null && controller.trackLineView.isShown()) {
                        controller.trackLineView.remove();
                    }
                    if (controller.panelView != null && controller.panelView.isShown()) {
                        controller.panelView.remove();
                    }
                }
                ballController = null;
                context.stopService(new Intent(context, YJGameService.class));
            }
        }
    }

    @Override
    public String getName() {
        return "GameLogicCenter";
    }
}
