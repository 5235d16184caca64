/*
 * Checks single rules of the line view, the screenshot handler, the shared ball settings and the
 * device helpers directly, without running a capture session. Each test sets exact inputs and
 * compares exact numbers, so a change to a margin, a rounding or a notify rule shows up here.
 */
package aim.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;

import app.device.DeviceInfo;
import app.device.NotificationHelper;
import app.overlay.ScreenPoint;
import app.overlay2.AssistLineView;

import com.ssystudio.aimmaster.aimcore.events.BallsInfoEvent;
import com.ssystudio.aimmaster.aimcore.events.BlackFrameEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class RulesTest extends GameTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Both points sit at (500, 300), and the same angle goes into both angle slots.
     */
    static BallsInfoEvent aimAt(float lineAngle) {
        return new BallsInfoEvent(new Point(500, 300), new Point(500, 300), false, lineAngle, lineAngle, 40, 0, 0, 0);
    }

    static ScreenPoint point(int x, int y) {
        ScreenPoint point = new ScreenPoint();
        point.x = x;
        point.y = y;
        return point;
    }

    @Test
    public void assistLineGeometry() {
        AssistLineView view = new AssistLineView(app);
        view.screenWidth = 2400;
        view.screenHeight = 1080;
        view.update(aimAt(0), new BlackFrameEvent(new Rect(200, 0, 2400, 1080)));
        assertEquals(new Rect(570, 256, 2030, 986), view.tableRect);
        assertEquals(22, view.dotRadius);
        assertEquals(24, view.dotRadiusLarge);
        assertEquals(46, view.lineGap);
        assertEquals(54, view.edgeInset);
        Rect inner = view.innerRect;
        // The inner rectangle is the table shifted left by 60 and shrunk by the 22-pixel dot
        // radius on each side, giving 532, 278, 1948, 964.
        assertEquals(new Rect(570 - 60 + 22, 256 + 22, 2030 - 60 - 22, 986 - 22), inner);

        // With 2 the angle mirrors as 180 − 30 = 150; with 1 it mirrors as 360 − 30 = 330.
        assertEquals(150, view.reflectAngle(30, 2, 5), 0.001);
        assertEquals(330, view.reflectAngle(30, 1, 5), 0.001);

        // Points up to 3 px outside snap onto the edge; a point 4 px left of it is kept, and a y
        // inside the rectangle is left untouched.
        ScreenPoint snapped = point(inner.left - 3, inner.bottom + 3);
        view.clampToRect(snapped, inner);
        assertEquals(inner.left, snapped.x);
        assertEquals(inner.bottom, snapped.y);
        ScreenPoint kept = point(inner.left - 4, inner.top + 10);
        view.clampToRect(kept, inner);
        assertEquals(inner.left - 4, kept.x);
        assertEquals(inner.top + 10, kept.y);

        // A point 22 px beyond the corner on both axes still counts as near; 23 px on one axis
        // does not.
        assertTrue(view.isNear(inner.right + 22, inner.top - 22, inner));
        assertFalse(view.isNear(inner.right + 23, inner.top, inner));

        assertTrue(view.isOnEdge(inner.left, view.innerTop - 1, inner));
        assertFalse(view.isOnEdge(inner.left, view.innerTop, inner));
        assertTrue(view.isOnEdge(view.centerMinX + 1, inner.top, inner));
        assertTrue(view.isOnEdge(view.innerLeft - 1, inner.bottom, inner));
        assertFalse(view.isOnEdge(view.innerLeft + 1, inner.bottom, inner));

        RecordingCanvas canvas = new RecordingCanvas();
        // From the same start, 180.5° draws nothing and 170° draws one segment.
        view.drawTrajectory(canvas, point(1000, 500), -1, 180.5f, inner, 3);
        assertTrue(canvas.lines.isEmpty());
        view.drawTrajectory(canvas, point(1000, 500), -1, 170f, inner, 3);
        assertEquals(1, canvas.lines.size());
    }

    @Test
    public void screenshotFramesFollowTheRequestedShape() {
        // Landscape takes 470×320 frames, and portrait takes the same sides swapped.
        ScreenshotHandler landscape = new ScreenshotHandler(app, Looper.getMainLooper(), true);
        assertEquals(470, landscape.width);
        assertEquals(320, landscape.height);
        ScreenshotHandler portrait = new ScreenshotHandler(app, Looper.getMainLooper(), false);
        assertEquals(320, portrait.width);
        assertEquals(470, portrait.height);

        // A 100-pixel-wide frame with a 432-byte stride gives a 108-pixel bitmap (432 / 4), so the
        // row padding is kept there and cropped back to 100 for the aim scene.
        landscape.processImage(frame(100, 40, 108 * 4, new int[100 * 40]));
        assertEquals(108, landscape.frameBitmap.getWidth());
        assertEquals(100, OverlayController.instance.aimEngine.scene.getBitmap().getWidth());
    }

    @Test
    public void settingsNotifyOnlyTheLatestObserverOnChange() {
        List<String> heard = new ArrayList<>();
        BallSettings settings = BallSettings.getInstance();
        // Both observers share the name same, so the second is expected to replace the first.
        for (String who : new String[] {"first", "second"}) {
            settings.addObserver(new StateBroadcaster.StateObserver() {
                @Override public String getName() { return "same"; }
                @Override public void onStateChanged(StateBroadcaster provider, String state, Object value) {
                    heard.add(who + ":" + state + "=" + value);
                }
            });
        }
        // Setting a value that is already held notifies nobody, so each repeated call adds no
        // entry.
        settings.setBankShot(true);
        settings.setBankShot(true);
        settings.setThreeLines(true);
        settings.setThreeLines(true);
        assertEquals(List.of("second:bank_shot=true", "second:three_lines=true"), heard);
    }

    @Test
    public void deviceSizesAndNotification() {
        // At the test's default density, 10.5 dp rounds up to 11 px and 10.4 dp rounds down to 10.
        assertEquals(11, DeviceInfo.dpToPx(app, 10.5f));
        assertEquals(10, DeviceInfo.dpToPx(app, 10.4f));
        assertEquals(320, DeviceInfo.getDisplayWidth(app));
        assertEquals(470, DeviceInfo.getDisplayHeight(app));

        Notification first = NotificationHelper.buildNotification(app, "title", "text");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Recreating the channel under a new name before the second build checks that building
        // again leaves that name in place.
        manager.createNotificationChannel(new NotificationChannel("aim_master", "Renamed", NotificationManager.IMPORTANCE_HIGH));
        NotificationHelper.buildNotification(app, "title", "text");
        assertEquals("Renamed", manager.getNotificationChannel("aim_master").getName());
        assertEquals("aim_master", first.getChannelId());
        // Both flags must be set; the mask ignores all other flags.
        int flags = Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
        assertEquals(flags, first.flags & flags);
    }
}
