/*
 * Runs the capture session's life cycle. It goes to the foreground, starts a dedicated screenshot
 * thread whose ScreenshotHandler receives the capture ticks, and on destroy stops capture, clears
 * the shared OverlayController and ends that thread. captureIntent must be set before the service
 * starts, because onCreate already refreshes the projection.
 */
package info.yingjue.ball.service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;

import aim.detect.OverlayController;
import aim.detect.ScreenshotHandler;
import app.device.NotificationHelper;

import info.galvidor.luckycat.eightball.R;

/**
 * Foreground service that captures the screen while the game runs; its ScreenshotHandler also
 * brings up the floating ball and the overlay views.
 */
public class YJGameService extends Service {
    /**
     * The screen capture grant, set by RequestScreenCaptureActivity.
     */
    public static Intent captureIntent;

    public HandlerThread thread;
    public ScreenshotHandler screenshotHandler;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service goes to the foreground before the projection is requested, which recent
        // Android versions require of a screen-capture service.
        startForeground(1, NotificationHelper.buildNotification(this,
                getString(R.string.notification_title), getString(R.string.notification_message)));
        thread = new HandlerThread("screenshot");
        thread.start();
        // The game runs in landscape.
        screenshotHandler = new ScreenshotHandler(this, thread.getLooper(), true);
        // The capturing flag is raised before the first MSG_SCREENSHOT is queued; stopCapture
        // clears it again.
        screenshotHandler.capturing.set(true);
        screenshotHandler.refreshProjection();
        screenshotHandler.sendEmptyMessage(ScreenshotHandler.MSG_SCREENSHOT);
    }

    @Override
    public void onDestroy() {
        screenshotHandler.stopCapture();
        // Clearing the shared controller lets a later start in the same process build fresh
        // overlay views.
        OverlayController.instance = null;
        // quitSafely still delivers messages that are already due and drops later ones.
        thread.quitSafely();
        super.onDestroy();
    }
}
