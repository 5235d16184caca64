/*
 * Exercises the floating ball and the settings panel the way a user would, through touches, clicks
 * and stored flags. The results are read back from the window manager, the MMKV store and the
 * views' own fields. The tests cover dragging and saving the ball's place, opening the panel once,
 * the chain of switches, the line style radios, and how a new panel picks up stored flags and the
 * remote flag.
 */
package aim.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.overlay2.FloatingBallView;
import app.overlay2.FloatingSettingsView;

import core.common.Analytics;

import info.galvidor.luckycat.eightball.FlashActivity;
import info.galvidor.luckycat.eightball.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@Config(qualifiers = "xhdpi")
public class OverlayViewsTest extends GameTest {

    static int icon(FloatingBallView ball) {
        // Reads back which drawable resource the icon was inflated from, through Robolectric's
        // shadow.
        return shadowOf(ball.icon.getDrawable()).getCreatedFromResId();
    }

    static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and x stays at 10, so every drag is
        // purely vertical.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    static boolean mmkvFlag(String key) {
        return Analytics.mmkv.decodeBool(key, false);
    }

    @Test
    public void theBallDragsSavesItsPlaceAndOpensThePanelOnce() {
        startService();
        FloatBallController balls = OverlayController.instance.ballController;
        FloatingBallView ball = balls.ballView;
        assertEquals(R.drawable.floating_ball_off, icon(ball));

        int top = ball.layoutParams.y;
        touch(ball, MotionEvent.ACTION_DOWN, 100);
        // A move past the touch slop drags the ball by the full finger delta, slop included, so y
        // grows by slop + 10.
        touch(ball, MotionEvent.ACTION_MOVE, 100 + ball.touchSlop + 10);
        assertEquals(top + (int) ball.touchSlop + 10, ball.layoutParams.y);
        // Dragging far past the screen clamps y to screenHeight minus the ball's height.
        touch(ball, MotionEvent.ACTION_MOVE, 5000);
        int bottom = ball.screenHeight - ball.getHeight();
        assertEquals(bottom, ball.layoutParams.y);
        touch(ball, MotionEvent.ACTION_UP, 5000);
        // The place is saved as x and y screen fractions joined by an underscore; a fresh ball
        // view multiplies the y fraction by screenHeight and truncates it to an int.
        String saved = Analytics.getString("saved_location");
        assertEquals("0.0_" + (float) bottom / ball.screenHeight, saved);
        assertEquals((int) (ball.screenHeight * Float.parseFloat(saved.split("_")[1])),
                new FloatingBallView(RuntimeEnvironment.getApplication()).layoutParams.y);

        // A click right after the drag is expected to open nothing; after 1 s one click opens the
        // panel, and a second click leaves it open without a second show event.
        balls.onClick(ball);
        idleMain(0);
        assertFalse(ServiceTest.windowViews().contains(balls.panelView));
        idleMain(1000);
        balls.onClick(ball);
        idleMain(0);
        balls.onClick(ball);
        idleMain(0);
        assertTrue(ServiceTest.windowViews().contains(balls.panelView));
        assertEquals(Collections.frequency(events(), "float_panel_show"), 1);
    }

    @Test
    public void theSwitchesStoreAndDriveTheLines() {
        startService();
        FloatBallController balls = OverlayController.instance.ballController;
        FloatingSettingsView panel = balls.panelView;
        balls.onClick(balls.ballView);
        idleMain(0);
        // With aim off, the three-lines switch is shown, but bank shot cannot be turned on yet.
        assertEquals(View.VISIBLE, panel.threeLinesSwitch.getVisibility());
        assertFalse(panel.reflectSwitch.isEnabled());

        // Turning aim on stores its flag, switches the ball icon, attaches the track line window
        // and enables bank shot, while three lines stays disabled until bank shot is on.
        panel.aimSwitch.performClick();
        idleMain(0);
        assertTrue(mmkvFlag("lengthen_trackline"));
        assertEquals(R.drawable.floating_ball_on, icon(balls.ballView));
        assertTrue(ServiceTest.windowViews().contains(balls.trackLineView));
        assertTrue(panel.reflectSwitch.isEnabled());
        assertFalse(panel.threeLinesSwitch.isEnabled());

        panel.reflectSwitch.performClick();
        assertTrue(Analytics.isReflectEnabled());
        assertTrue(balls.trackLineView.drawBankshot);
        assertTrue(panel.threeLinesSwitch.isEnabled());
        panel.threeLinesSwitch.performClick();
        assertTrue(Analytics.isThreeLinesEnabled());
        assertTrue(balls.trackLineView.draw3lines);

        // Turning bank shot off clears both stored flags and both view flags, and unchecks and
        // disables three lines, so nothing stays on under a switched-off parent.
        panel.reflectSwitch.performClick();
        assertFalse(Analytics.isReflectEnabled() || Analytics.isThreeLinesEnabled());
        assertFalse(balls.trackLineView.drawBankshot || balls.trackLineView.draw3lines);
        assertFalse(panel.threeLinesSwitch.isChecked() || panel.threeLinesSwitch.isEnabled());

        panel.aimSwitch.performClick();
        idleMain(0);
        assertFalse(mmkvFlag("lengthen_trackline"));
        assertFalse(panel.reflectSwitch.isEnabled());
        assertEquals(R.drawable.floating_ball_off, icon(balls.ballView));
        assertFalse(ServiceTest.windowViews().contains(balls.trackLineView));

        // Bold stores style 1 and draws 2-pixel strokes; thin stores 0 and draws 1-pixel strokes.
        panel.boldRadio.performClick();
        assertEquals(1, Analytics.getGuidelineStyle());
        assertEquals(2f, balls.trackLineView.linePaint.getStrokeWidth(), 0);
        panel.thinRadio.performClick();
        assertEquals(0, Analytics.getGuidelineStyle());
        assertEquals(1f, balls.trackLineView.linePaint.getStrokeWidth(), 0);

        panel.findViewById(R.id.close).performClick();
        idleMain(0);
        assertFalse(ServiceTest.windowViews().contains(panel));
    }

    @Test
    public void thePanelRestoresSavedStatesAndFollowsTheRemoteFlag() throws Exception {
        // Flags stored before the panel exists decide its initial checked states.
        Analytics.mmkv.encode("lengthen_trackline", true);
        Analytics.setReflectEnabled(true);
        Analytics.setThreeLinesEnabled(true);
        FloatingSettingsView panel = new FloatingSettingsView(RuntimeEnvironment.getApplication());
        assertTrue(panel.aimSwitch.isChecked() && panel.reflectSwitch.isChecked() && panel.threeLinesSwitch.isChecked());

        // Once FlashActivity sets up with this file named by remoteconfig.server, a panel built
        // afterwards is expected to hide the three-lines switch, because aim_3lines is false.
        File server = File.createTempFile("remote", ".json");
        Files.write(server.toPath(), "{\"aim_3lines\": \"false\"}".getBytes());
        System.setProperty("remoteconfig.server", server.getPath());
        Robolectric.buildActivity(FlashActivity.class).setup();
        panel = new FloatingSettingsView(RuntimeEnvironment.getApplication());
        assertEquals(View.GONE, panel.threeLinesSwitch.getVisibility());
    }
}
