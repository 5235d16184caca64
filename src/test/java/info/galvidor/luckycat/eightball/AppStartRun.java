/*
 * Runs the app's start the way a user would see it. The runner has already created the
 * application; the test then sets up the splash screen, advances the main looper by the default
 * splash delay, and builds the activity the splash started as the main screen. Each step asserts
 * the expected state and prints the screen and its buttons, so the output also serves as a
 * start-up log.
 */
package info.galvidor.luckycat.eightball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import aim.detect.SettingsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host: FLApp.onCreate, the splash, then the main screen; prints each screen.
 * Run alone with: mvn -B test -Dtest=AppStartRun
 */
public class AppStartRun extends AppTest {

    @Test
    public void startsAtSplashAndReachesMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("App started: " + app.getClass().getName());
        // The runner creates the application once before the test, so its onCreate has counted
        // exactly one start.
        assertEquals(1, app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getInt("app_start_count", 0));
        assertEquals(1500, SettingsManager.getInstance().settings.a("flash_delay_time"));

        ActivityController<FlashActivity> splash = Robolectric.buildActivity(FlashActivity.class).setup();
        System.out.println("Screen: " + splash.get().getClass().getSimpleName()
                + " (flash_delay_time " + SettingsManager.getInstance().settings.a("flash_delay_time") + " ms)");
        // Advancing exactly the 1500 ms default delay is enough for the splash to start
        // MainActivity, because a start count of 1 is below the ad threshold.
        idleMain(1500);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // The main screen is built from the intent the splash started, as the system would launch
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        // If any of these ids were missing, findViewById would return null and the test would fail
        // on getVisibility.
        for (int id : new int[] {R.id.start_game_btn, R.id.btn_share, R.id.btn_rate}) {
            Button button = main.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            System.out.println("  button: " + button.getText());
        }
        System.out.println("  banner: " + main.adView.getClass().getName());
    }
}
