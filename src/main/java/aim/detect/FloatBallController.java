/*
 * Owns the floating ball, the settings panel and the assist-line view, and keeps them in step with
 * BallSettings. The constructor registers it there as an observer named BBallGame. Toggle events
 * reach onStateChanged and are forwarded to the line view; a track_line event also swaps the ball
 * icon and attaches or removes the line view. Clicking the ball opens the panel unless the ball is
 * being dragged.
 */
package aim.detect;

import android.content.Context;
import android.view.View;

import app.overlay2.AssistLineView;
import app.overlay2.AttachViewTask;
import app.overlay2.FloatingBallView;
import app.overlay2.FloatingSettingsView;
import app.overlay2.MainHandler;
import app.ui.activity.AimListener;

import core.common.Analytics;

import com.ssystudio.aimmaster.aimcore.events.BlackFrameEvent;

import info.galvidor.luckycat.eightball.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class FloatBallController implements AimListener, StateBroadcaster.StateObserver, View.OnClickListener {

    public AtomicBoolean trackLineAttached = new AtomicBoolean(false);
    public BlackFrameEvent frameEvent;

    public FloatingBallView ballView;
    public FloatingSettingsView panelView;

    public AssistLineView trackLineView;

    public FloatBallController(Context c) {
        ballView = new FloatingBallView(c);
        ballView.setOnClickListener(this);
        panelView = new FloatingSettingsView(c);
        trackLineView = new AssistLineView(c);

        // Registered under the key from getName, so a later observer with the same name replaces
        // this one in the broadcaster's map.
        BallSettings.getInstance().addObserver(this);
    }

    @Override
    public String getName() {
        return "BBallGame";
    }

    @Override
    public void onStateChanged(StateBroadcaster provider, String event, Object value) {
        if (event.equals("track_line")) {
            boolean on = (Boolean) value;
            if (ballView != null) {
                ballView.icon.setImageResource(on ? R.drawable.floating_ball_on : R.drawable.floating_ball_off);
            }
            // The draw flag is set before the view is attached, so it shows the right state once
            // on screen. value is unboxed, so each of these events needs a non-null Boolean.
            trackLineView.setDrawTrackLine(on);
            if (on) {
                if (trackLineView != null) {
                    // Attaching is posted to the main handler, while update runs at once on the
                    // calling thread.
                    MainHandler.getInstance().handler.post(new AttachViewTask(trackLineView));
                    trackLineView.update(null, null);
                }
            } else {
                if (trackLineView != null) {
                    trackLineView.remove();
                }
            }
        } else if (event.equals("bank_shot")) {
            boolean on = (Boolean) value;
            trackLineView.setDrawBankshot(on);
        } else if (event.equals("three_lines")) {
            boolean on = (Boolean) value;
            trackLineView.setDraw3lines(on);
        } else if (event.equals("screenshot_state")) {
            trackLineView.setScreenshotState((Boolean) value);
        }
    }

    @Override
    public void onClick(View v) {
        // A click that ends a drag is ignored, so moving the ball does not open the panel.
        if (ballView.dragging) return;

        Analytics.logEvent("float_ball_click");
        // When the panel is already shown, repeat clicks log only float_ball_click.
        if (!panelView.isShown()) {
            Analytics.logEvent("float_panel_show");
            panelView.show();
        }
    }
}
