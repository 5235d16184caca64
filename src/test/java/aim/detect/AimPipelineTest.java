/*
 * Drives whole frames through a running capture service and checks what the aim pipeline returns,
 * logs, stores and draws. The first test follows one session from detection through lengthened
 * lines, bank shots and three lines to a lost ball and missing engine parts. The second test
 * starts from a stored anchor and follows restoring, redetecting and swapping the primary and
 * backup anchor keys over three frames.
 */
package aim.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.media.Image;
import android.view.SurfaceHolder;

import app.overlay.AnchorOverlay;
import app.overlay2.AssistLineView;

import core.common.Analytics;

import com.ssystudio.aimmaster.aimcore.events.BallsInfoEvent;

import info.yingjue.ball.service.YJGameService;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Config(qualifiers = "land", instrumentedPackages = "aim.detect")
public class AimPipelineTest extends GameTest {
    static final int W = 470;
    static final int H = 320;

    /** The game: black left border, green table, and a white ball with a short guideline at 30°. */
    static Image table(int border, boolean ball) {
        int[] pixels = new int[W * H];
        for (int y = 0; y < H; y++) {
            // Each pixel left of border is opaque black and the rest is table green, and the
            // anchor later stores that border width as xOffset.
            for (int x = 0; x < W; x++) pixels[y * W + x] = x < border ? Color.BLACK : 0xFF2E7D32;
        }
        if (ball) {
            // A 7×7 white square centred at (200, 160).
            for (int y = -3; y <= 3; y++) {
                for (int x = -3; x <= 3; x++) pixels[(160 + y) * W + 200 + x] = Color.WHITE;
            }
            for (int d = 4; d <= 30; d++) {
                // Steps along cos 30° and sin 30°: at d = 30 the pixel lands at (200 + 25, 160 +
                // 15) = (225, 175).
                pixels[(160 + (int) (d * 0.5)) * W + 200 + (int) (d * 0.866)] = Color.WHITE;
            }
        }
        return frame(W, H, W * 4, pixels);
    }

    ScreenshotHandler handler;
    OverlayController overlay;

    void startCapture() throws Exception {
        // The instrumented clock starts near 0; the capture is built only past its first 30 s.
        idleMain(30_000);
        // The grant must be in place before the service is created, because onCreate already asks
        // for the projection.
        YJGameService.captureIntent = captureGrant();
        handler = startService().get().screenshotHandler;
        overlay = OverlayController.instance;
    }

    int process(Image image) {
        handler.processImage(image);
        return overlay.lastAimResult;
    }

    @Test
    public void framesAreDetectedConfirmedAndLengthened() throws Exception {
        startCapture();
        AssistLineView lines = overlay.ballController.trackLineView;
        // Turns the aim switch on through its stored flag, as the panel would.
        Analytics.mmkv.encode("lengthen_trackline", true);

        // A draw that throws still posts the locked canvas, so the next redraw can lock it again.
        SurfaceHolder surface = lines.holder;
        List<String> calls = new ArrayList<>();
        // Swaps in a holder that records every call and hands out a blank Canvas, so the drawing
        // code runs without a real surface.
        lines.holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getName().equals("lockCanvas") ? new Canvas() : null;
                });
        lines.update(new BallsInfoEvent(new Point(), new Point(), false, 0, 0, 0, 0, 0, 0), null);
        assertEquals(Arrays.asList("lockCanvas", "unlockCanvasAndPost"), calls);
        lines.holder = surface;

        // The first detection also saves the anchor: a 40-pixel border over the full height
        // serializes to 40_1.0.
        assertEquals(5, process(table(40, true)));
        assertEquals("40_1.0", Analytics.getString(AnchorOverlay.instance.primaryKey(AnchorOverlay.instance.deviceTag)));
        assertEquals(6, process(table(40, true)));
        assertEquals(6, process(table(40, true)));
        idleMain(5000);
        assertEquals(7, process(table(50, true)));
        idleMain(5000);
        assertEquals(0, process(table(50, true)));
        idleMain(0);
        assertTrue(ServiceTest.windowViews().contains(lines));

        // From the white circle (155, 163 in the cropped picture) along 31° to the cushion.
        RecordingCanvas canvas = new RecordingCanvas();
        lines.draw(canvas);
        // Each mode switched on adds lines and circles: one line first, then two lines and one
        // circle, then three lines and two circles.
        assertEquals(1, canvas.lines.size());
        assertEquals(155 + 50 - lines.sidePxGap + 23, canvas.lines.get(0)[0], 1);
        BallSettings.getInstance().setBankShot(true);
        lines.draw(canvas = new RecordingCanvas());
        assertEquals(2, canvas.lines.size());
        assertEquals(1, canvas.circles.size());
        // Index 3 of a recorded line is its end y, so the bank-shot line is expected to stop on
        // the bottom edge of the inner rectangle.
        assertEquals(lines.innerRect.bottom, canvas.lines.get(0)[3], 0);
        BallSettings.getInstance().setThreeLines(true);
        lines.draw(canvas = new RecordingCanvas());
        assertEquals(3, canvas.lines.size());
        assertEquals(2, canvas.circles.size());

        // A frame without the ball gives 0 again, and this time the track line window is removed.
        assertEquals(0, process(table(50, false)));
        idleMain(0);
        assertFalse(ServiceTest.windowViews().contains(lines));

        idleMain(5000);
        overlay.aimEngine.listener = null;
        assertEquals(201, process(table(50, true)));
        overlay.aimEngine = null;
        assertEquals(101, process(table(50, true)));
        // An event is expected only when the result changes: 6 and 0 each come back twice but are
        // logged once.
        assertEquals(Arrays.asList("aim_process_5", "aim_process_6", "aim_process_7", "aim_process_0",
                "aim_process_201", "aim_process_101"), aimEvents());
    }

    static List<String> aimEvents() {
        List<String> aim = new ArrayList<>();
        for (String event : events()) if (event.startsWith("aim_process_")) aim.add(event);
        return aim;
    }

    @Test
    public void aStoredAnchorIsRestoredThenRedetected() throws Exception {
        startCapture();
        AnchorOverlay anchor = AnchorOverlay.instance;
        String primary = anchor.primaryKey(anchor.deviceTag);
        String backup = anchor.backupKey(anchor.deviceTag);
        // Seeds the primary key with an anchor that differs from the one these frames would
        // produce.
        Analytics.mmkv.encode(primary, "12_1.05");

        // The first frame takes the stored anchor instead of detecting one, so no
        // location_detect_ok event is logged.
        process(table(40, true));
        assertTrue(anchor.restored);
        assertEquals(12, anchor.currentResult.xOffset);
        assertEquals(1.05f, anchor.currentResult.scale, 0);
        assertFalse(events().contains("location_detect_ok"));

        // The second frame redetects but keeps the primary value, and writes the fresh 40_1.0 to
        // the backup key.
        process(table(40, true));
        assertTrue(events().contains("location_redetect"));
        assertEquals("12_1.05", Analytics.getString(primary));
        assertEquals("40_1.0", Analytics.getString(backup));
        // The third frame swaps the two: the redetected anchor becomes primary and the old one
        // moves to backup.
        process(table(40, true));
        assertEquals("40_1.0", Analytics.getString(primary));
        assertEquals("12_1.05", Analytics.getString(backup));
    }
}
