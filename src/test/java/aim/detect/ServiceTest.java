/*
 * Starts YJGameService under Robolectric and follows the capture session through the foreground
 * notification, the window manager's views, the logged events, and the handler's fields and
 * message queue. The tests cover a normal start and destroy, a start without a grant, rotation to
 * portrait ending the session followed by a restart, and the system stopping the projection
 * followed by repeated stopCapture calls.
 */
package aim.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import app.overlay2.FloatingBallView;
import info.yingjue.ball.service.YJGameService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

public class ServiceTest extends GameTest {

    static List<View> windowViews() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService("window");
        // The window manager's shadow lists every view currently added as a window.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** Runs the next capture tick, 250 ms on. */
    static void nextTick(YJGameService service) {
        shadowOf(service.thread.getLooper()).idleFor(Duration.ofMillis(250));
    }

    @Test
    public void serviceCapturesInTheForegroundWithTheFloatingBall() throws Exception {
        YJGameService.captureIntent = captureGrant();
        ServiceController<YJGameService> controller = startService();
        YJGameService service = controller.get();
        ScreenshotHandler handler = service.screenshotHandler;
        FloatBallController balls = OverlayController.instance.ballController;

        // The foreground notification is expected on the aim_master channel that
        // NotificationHelper uses.
        assertEquals("aim_master", shadowOf(service).getLastForegroundNotification().getChannelId());
        assertTrue(windowViews().contains(balls.ballView));
        assertTrue(events().contains("media_projection_success"));
        assertNotNull(handler.imageReader);
        assertTrue(BallSettings.getInstance().screenshotActive);
        assertTrue(balls.trackLineView.screenshotState);
        // After the capture thread has run all due work, another MSG_SCREENSHOT is still queued,
        // so each tick schedules the next.
        shadowOf(service.thread.getLooper()).idle();
        assertTrue(handler.hasMessages(ScreenshotHandler.MSG_SCREENSHOT));

        controller.destroy();
        // onDestroy ends the thread with quitSafely, so the test waits for it before checking that
        // the projection is released and no tick is left.
        service.thread.join(2000);
        assertNull(handler.projection);
        assertFalse(handler.hasMessages(ScreenshotHandler.MSG_SCREENSHOT));
    }

    @Test
    public void withoutAGrantTheProjectionFailsQuietly() {
        ScreenshotHandler handler = startService().get().screenshotHandler;
        assertTrue(events().contains("media_projection_fail"));
        // No captureIntent is set here, so the projection is expected to fail with an event and no
        // exception.
        assertFalse(handler.projectionActive);
    }

    @Test
    public void portraitEndsTheSession() throws Exception {
        YJGameService.captureIntent = captureGrant();
        ServiceController<YJGameService> controller = startService();
        YJGameService service = controller.get();
        FloatBallController balls = OverlayController.instance.ballController;
        // The default display is 320×470, so rotation 90 makes it landscape; one tick later the
        // ball stays and nothing is stopped.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        nextTick(service);
        idleMain(0);
        assertTrue(windowViews().contains(balls.ballView));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

        // Back at rotation 0 the screen is portrait, so the next tick is expected to remove the
        // ball and stop the service.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        nextTick(service);
        idleMain(0);
        assertFalse(windowViews().contains(balls.ballView));
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(YJGameService.class.getName(), stopped.getComponent().getClassName());

        // A second start, in the same process, brings the floating ball back and draws again.
        controller.destroy();
        service.thread.join(2000);
        // onDestroy cleared OverlayController.instance, and the new start is expected to add a
        // floating ball again with the drawing state on.
        startService();
        assertTrue(windowViews().stream().anyMatch(v -> v instanceof FloatingBallView));
        assertTrue(OverlayController.instance.ballController.trackLineView.screenshotState);
    }

    @Test
    public void theSystemEndingTheProjectionAndStopCapture() throws Exception {
        YJGameService.captureIntent = captureGrant();
        YJGameService service = startService().get();
        ScreenshotHandler handler = service.screenshotHandler;

        // Calls the projection callback as the system would when it ends the projection; the
        // active flags of the settings, the line view and the handler all drop.
        handler.projectionCallback.onStop();
        assertFalse(BallSettings.getInstance().screenshotActive);
        assertFalse(OverlayController.instance.ballController.trackLineView.screenshotState);
        assertFalse(handler.projectionActive);

        // A second stopCapture must not throw, and afterwards no tick stays queued and the
        // projection is gone.
        handler.stopCapture();
        handler.stopCapture();
        assertFalse(handler.capturing.get());
        shadowOf(service.thread.getLooper()).idle();
        assertFalse(handler.hasMessages(ScreenshotHandler.MSG_SCREENSHOT));
        assertNull(handler.projection);
    }
}
