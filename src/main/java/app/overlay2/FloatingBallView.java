package app.overlay2;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import app.device.DeviceInfo;

import core.common.Analytics;

import info.galvidor.luckycat.eightball.R;

/**
 * Small floating ball view with on/off icon and vertical drag behaviour
 */
public class FloatingBallView extends OverlayView {

    /**
     * Threshold in pixels before a touch is considered dragging (from ViewConfiguration).
     */
    public float touchSlop;

    /**
     * Enables/disables dragging. When disabled, dispatches touches directly to children.
     */
    public boolean moveEnabled = true;

    /**
     * Last raw Y seen while handling the gesture.
     */
    public float lastRawY;

    /**
     * Y coordinate at ACTION_DOWN for drag-threshold evaluation.
     */
    public float downRawY;

    /**
     * Set once the movement crosses touchSlop.
     */
    public boolean dragging;
    /**
     * Cached screen height in pixels (from DeviceInfo).
     */
    public int screenHeight;
    /**
     * ImageView used to render the ball icon.
     */
    public ImageView icon;

    /**
     * Inflates the floating ball; caches touch configuration and screen height; sets initial icon
     */
    public FloatingBallView(Context context) {
        // super() runs initLayoutParams() before this body, so that method must not use touchSlop,
        // screenHeight or icon.
        super(context);
        icon = FloatingBallView.inflate(context, R.layout.yj_view_floating_ball, this)
                .findViewById(R.id.iv_floating_ball);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Cached once as the lower drag bound; it is not refreshed on rotation.
        screenHeight = DeviceInfo.getDisplayHeight(getContext());

        if (Analytics.isAimEnabled()) {
            icon.setImageResource(R.drawable.floating_ball_on);
        } else {
            icon.setImageResource(R.drawable.floating_ball_off);
        }

    }

    /**
     * Builds the window params for this ball and restores the saved vertical position.
     */
    @Override
    public void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;

        layoutParams.type = Analytics.getOverlayType();

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP | Gravity.END;

        String location = Analytics.getString("saved_location");
        // The saved value is "xFraction_yFraction" and only the y part is used, e.g. "0.0_0.25" on
        // a 2400 px screen gives y = 600.
        if (!TextUtils.isEmpty(location) && location.contains("_")) {

            float y = Float.parseFloat(location.split("_")[1]);
            layoutParams.y = (int) (DeviceInfo.getDisplayHeight(getContext()) * y);
        } else {
            // two thirds down by default
            layoutParams.y = DeviceInfo.getDisplayHeight(getContext()) * 2 / 3;
        }
    }

    /**
     * Enables/disables drag-to-move. When disabled, dispatch is passthrough.
     */
    public void setMoveEnable(boolean enabled) {
        this.moveEnabled = enabled;
    }

    /**
     * Drag threshold and y-only movement handled here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // With moving off, no drag state changes and no position is saved.
        if (!moveEnabled) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                this.lastRawY = downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // horizontal movement disabled
                float disY = event.getRawY() - lastRawY;
                this.lastRawY = event.getRawY();
                // A drag starts only once total vertical travel since DOWN exceeds touchSlop.
                // Moves before that do not shift the ball, because lastRawY has already advanced.
                if (!dragging && Math.abs(event.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Compound assignment narrows to int, so fractional pixels are dropped on each
                    // move.
                    layoutParams.y += disY;
                    // Clamped to [0, screenHeight - height], e.g. a 2400 px screen and a 120 px
                    // ball allow 0 to 2280.
                    if (layoutParams.y < 0) {
                        layoutParams.y = 0;
                    } else if (layoutParams.y > screenHeight - getHeight()) {
                        layoutParams.y = screenHeight - getHeight();
                    }
                    MainHandler.getInstance().handler.post(new UpdateLayoutTask(this));
                }
                break;
            // dragging stays true for 1 s after release, and the position is written on every
            // ACTION_UP, even without a drag. Dragging never changes x, so the first fraction
            // stays 0.0, e.g. y 600 on 2400 saves "0.0_0.25".
            case MotionEvent.ACTION_UP:
                // Clear the drag flag after 1 s
                new Handler().postDelayed(new ResetDragFlagTask(this), 1000);
                // Persist the position as screen fractions
                String location = (float) layoutParams.x / DeviceInfo.getDisplayWidth(getContext()) + "_" +
                        (float) layoutParams.y / DeviceInfo.getDisplayHeight(getContext());
                Analytics.mmkv.encode("saved_location", location);
                break;
            default:
                break;
        }
        // The event always reaches the children, also during a drag.
        return super.dispatchTouchEvent(event);
    }

}
