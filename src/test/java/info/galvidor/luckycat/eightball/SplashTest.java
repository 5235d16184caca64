/*
 * Tests the application start and the splash screen's timing. The splash decides by the stored
 * start count. Up to the limit (10 by default) it opens MainActivity after flash_delay_time. Past
 * the limit it loads the app-open ad, shows it at flash_ad_delay_time and opens MainActivity one
 * millisecond later; if the load failed, it logs the failure at that time instead. Times are
 * measured from the splash's onCreate, which is recorded before the activity is built because
 * setting up the activity moves Robolectric's clock. Remote values come from a JSON file named by
 * the remoteconfig.server system property.
 */
package info.galvidor.luckycat.eightball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import aim.detect.SettingsManager;
import app.ui.activity.FlashAdLoadCallback;
import c.c.b.d.a.e_2;
import c.c.b.d.e.a.vm;
import com.google.android.gms.ads.AdView;
import com.orhanobut.logger.Logger;
import core.common.Analytics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** App start, the splash screen (with and without the app-open ad), remote values and the banner. */
public class SplashTest extends AppTest {
    /**
     * Cast to FLApp so the test can run onCreate again to count further starts.
     */
    private final FLApp app = (FLApp) RuntimeEnvironment.getApplication();

    private void setStartCount(int count) {
        // commit() writes synchronously, so the app's next read sees the new count.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putInt("app_start_count", count).commit();
    }

    private int startCount() {
        return app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getInt("app_start_count", 0);
    }

    /**
     * Writes the JSON to the cache dir and points remoteconfig.server at it; AppTest clears the
     * property after each test.
     */
    private void useRemoteValues(String json) throws IOException {
        File file = new File(app.getCacheDir(), "rc.json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("remoteconfig.server", file.getPath());
    }

    private long created; // the splash's onCreate time (its lifecycle moves the clock on)

    private FlashActivity splash() {
        created = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(FlashActivity.class).setup().get();
    }

    private void idleUntil(long millisAfterCreate) {
        // Turns a time since onCreate into a duration from now: with created = 100, now = 130 and
        // millisAfterCreate = 1500, it idles 1470 ms.
        idleMain(created + millisAfterCreate - SystemClock.uptimeMillis());
    }

    /** MainActivity opens millis after the splash's onCreate, not earlier, and the splash finishes. */
    private void assertOpensMainAfter(FlashActivity splash, long millis) {
        // Idling to one millisecond short and finding no start, then one millisecond more, pins
        // the start to exactly millis.
        idleUntil(millis - 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        idleMain(1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appStartCountsLaunchesUpTo10000AndSetsUpDefaultsAdsStoreAndLogs() throws IOException {
        // With no remote values, the defaults hold: a 5000 ms ad delay and a limit of 10 starts.
        assertEquals(5000, SettingsManager.getInstance().settings.a("flash_ad_delay_time"));
        assertEquals(10, SettingsManager.getInstance().settings.a("ad_max_start_count"));
        int adapterLines = 0;
        // The start must log the adapter line under the 8Ball tag exactly once.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("8Ball")) {
            if (item.msg.startsWith("Adapter name: " + c.c.b.d.e.a.dd.ADAPTER)) adapterLines++;
        }
        assertEquals(1, adapterLines);
        // setReflectEnabled persists into the mmkv.app_settings preferences file.
        Analytics.setReflectEnabled(true);
        assertTrue(app.getSharedPreferences("mmkv.app_settings", Context.MODE_PRIVATE).getBoolean("reflect_enabled", false));
        // One error-level line must reach both files in the app's files dir, the error log and the
        // general log.
        Logger.e("logged at start");
        for (String name : new String[] {"error.log", "log.log"}) {
            String text = new String(Files.readAllBytes(new File(app.getFilesDir(), name).toPath()), "UTF-8");
            assertTrue(text.contains("logged at start"));
        }

        assertEquals(1, startCount());
        // 9999 plus one start gives 10000; a further start keeps it at 10000.
        setStartCount(9999);
        app.onCreate();
        assertEquals(10000, startCount());
        app.onCreate();
        assertEquals(10000, startCount());
    }

    @Test
    public void splashBelowThresholdOpensMainAfterFlashDelay() throws IOException {
        assertOpensMainAfter(splash(), 1500);

        // With the file only just set, this splash still waits the default 1500 ms, since values
        // are activated after its onCreate.
        useRemoteValues("{\"flash_delay_time\": 0}");
        assertOpensMainAfter(splash(), 1500);
    }

    @Test
    public void splashPastThresholdShowsLoadedAdThenMain() {
        // 11 is one past the default limit of 10, so the splash takes the ad path.
        setStartCount(11);
        FlashActivity splash = splash();
        // The ad is loaded with the unit id from the gads_flash_id string resource.
        assertEquals(app.getString(R.string.gads_flash_id), splash.appOpenAd.unitId);
        // The ad is shown at 5000 ms after onCreate, the default flash_ad_delay_time, and not
        // earlier.
        idleUntil(4999);
        assertFalse(events().contains("admob_show"));
        idleUntil(5000);
        assertTrue(events().contains("admob_show"));
        assertOpensMainAfter(splash, 5001);
    }

    @Test
    public void splashPastThresholdWithoutAdLogsFailureAndOpensMain() {
        setStartCount(11);
        created = SystemClock.uptimeMillis();
        // Only create() runs here, so the pending load answer can be dropped before the activity
        // goes on.
        ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class).create();
        vm.a.removeCallbacksAndMessages(null); // the SDK answers with an error instead of the ad
        // The failure reaches the callback before start() and resume(), yet the fallback still
        // waits for the 5000 ms mark.
        new FlashAdLoadCallback(controller.get()).a(new c.c.b.d.a.k(3, "No fill"));
        controller.start().resume().visible();
        idleUntil(4999);
        assertFalse(events().contains("admob_load_fail_delay"));
        idleUntil(5000);
        // The failure is logged as admob_load_fail_delay only at 5000 ms, and MainActivity follows
        // at 5001 ms, the same timing as with a shown ad.
        assertTrue(events().contains("admob_load_fail_delay"));
        assertOpensMainAfter(controller.get(), 5001);
    }

    @Test
    public void remoteValuesComeFromTheServerFileOrStayDefaults() throws IOException {
        // A missing file leaves the default of 1500 ms.
        System.setProperty("remoteconfig.server", new File(app.getCacheDir(), "missing.json").getPath());
        splash();
        assertEquals(1500, SettingsManager.getInstance().settings.a("flash_delay_time"));

        useRemoteValues("{\"flash_delay_time\": 300}");
        splash(); // the values are activated after its onCreate, on the main thread
        assertEquals(300, SettingsManager.getInstance().settings.a("flash_delay_time"));
        // A splash built after activation uses the remote 300 ms.
        assertOpensMainAfter(splash(), 300);
    }

    @Test
    public void startCountOverLimitIsStrictAndNonPositiveRemoteMeansTen() throws IOException {
        setStartCount(10);
        // A count of 10 is not over the limit, because the comparison is strictly greater than.
        assertFalse(FLApp.isStartCountOverLimit(app));
        useRemoteValues("{\"ad_max_start_count\": 0}");
        splash(); // fetches and activates
        assertEquals(0, SettingsManager.getInstance().settings.a("ad_max_start_count"));
        // A remote limit of 0 is stored as 0, yet 10 starts are still not over it, so a
        // non-positive limit counts as 10; 11 then is over.
        assertFalse(FLApp.isStartCountOverLimit(app));
        setStartCount(11);
        assertTrue(FLApp.isStartCountOverLimit(app));
    }

    @Test
    public void bannerRequestedOnEveryResumeOnlyPastThreshold() {
        // Below the limit, the banner is never asked to load, even after pause and resume.
        ActivityController<MainActivity> below = Robolectric.buildActivity(MainActivity.class).setup();
        below.pause().resume();
        assertNull(((AdView) below.get().findViewById(R.id.ad_banner)).lastRequest);

        setStartCount(11);
        ActivityController<MainActivity> past = Robolectric.buildActivity(MainActivity.class).setup();
        AdView banner = past.get().findViewById(R.id.ad_banner);
        e_2 first = banner.lastRequest;
        assertNotNull(first);
        // Past the limit, each resume makes a new request object, so the banner reloads on every
        // resume.
        past.pause().resume();
        assertNotSame(first, banner.lastRequest);
    }
}
