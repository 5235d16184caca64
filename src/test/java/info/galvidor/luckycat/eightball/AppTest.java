/*
 * Shared base of the Robolectric tests in this package. It runs them under RobolectricTestRunner
 * and clears the process-wide singletons and static capture intents after each test. It also
 * offers two helpers: one runs the main looper forward by a given time, and one reads back the
 * analytics events from the log. Each test gets a fresh application in the same JVM, so a static
 * left set would carry one test's objects into the next.
 */
package info.galvidor.luckycat.eightball;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.orhanobut.logger.Logger;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the Robolectric tests: resets the app's process-wide singletons after each test, since
 * every test starts a new FLApp in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void resetStatics() {
        aim.detect.BallSettings.instance = null;
        aim.detect.OverlayController.instance = null;
        aim.detect.SettingsManager.instance = null;
        app.overlay.AnchorOverlay.instance = null;
        app.overlay2.MainHandler.instance = null;
        app.overlay2.WindowHelper.instance = null;
        app.permission.PermissionRequester.instance = null;
        app.device.NotificationHelper.notificationManager = null;
        info.galvidor.activity.RequestScreenCaptureActivity.captureIntent = null;
        info.yingjue.ball.service.YJGameService.captureIntent = null;
        c.c.d.g.instance = null;
        c.c.b.d.e.a.r1.instance = null;
        Logger.clearLogAdapters();
        System.clearProperty("remoteconfig.server");
    }

    /**
     * Runs every task due on the main looper within the given time, moving the paused clock
     * forward; idleMain(0) runs only what is already due, such as callbacks just posted.
     */
    public static void idleMain(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The analytics events logged so far, in order. */
    public static List<String> events() {
        // Reads only log lines under the FirebaseAnalytics tag; a message such as "event:
        // admob_show" becomes "admob_show".
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg.replace("event: ", ""));
        }
        return events;
    }
}
