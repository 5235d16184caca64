/*
 * Tests the main screen's three buttons and the permission rules behind the start button. Each
 * test builds MainActivity in a field initialiser, clicks its views, and then plays the system's
 * part: it takes the next intent the app started, builds that screen from it and feeds it an
 * activity result. After each step it advances the main looper so that posted work runs. The start
 * path runs in order: an explanation dialog if overlay permission is missing, the screen-capture
 * request, the overlay request, then launching the game or offering its store page. Store links
 * are checked twice: once with every intent accepted, and once with only an https browser
 * installed.
 */
package info.galvidor.luckycat.eightball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.permission.PermissionRequester;
import info.galvidor.activity.RequestOverlayActivity;
import info.galvidor.activity.RequestScreenCaptureActivity;
import info.yingjue.ball.service.YJGameService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen: start game (permissions, launch or install), share, rate; and the permission rules. */
public class MainScreenTest extends AppTest {
    /**
     * Package name of the game that the start button launches or offers to install.
     */
    private static final String GAME = "com.miniclip.eightballpool";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built anew for each test, since JUnit creates a new instance per test; setup() takes the
     * activity through create, start and resume.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * idleMain(0) runs whatever the click posted, so the next assertion sees its effect.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        idleMain(0);
    }

    /**
     * The newest dialog shown in the process, which is the one the last click opened; the cast
     * fails if it is not an androidx AlertDialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * AlertDialog puts its body text in the view with the platform id android.R.id.message.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idleMain(0);
    }

    /** Drives the screen the app just started, as the system would; returns it. */
    private <T extends Activity> T nextScreen(Class<T> type) {
        // getNextStartedActivity removes the intent from the application's queue, so each call
        // consumes one start; if nothing was started, getComponent fails on null.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Answers the request the screen has just started for a result. */
    private static void answer(Activity screen, int resultCode, Intent data) {
        // Takes the request the screen started for a result and delivers the answer to its
        // onActivityResult under that start's request code; idleMain(0) then runs anything the
        // screen posts.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), resultCode, data);
        idleMain(0);
    }

    private Intent viewIntent() {
        // Consumes the next started intent and requires it to be a VIEW intent, the kind used for
        // both market and https store links.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started;
    }

    /** Makes startActivity throw for unhandled intents and lets only https pages be handled. */
    private void onlyBrowserInstalled() {
        // With checkActivities on, startActivity throws ActivityNotFoundException for intents that
        // no registered activity resolves, such as market links, so the app takes its fallback
        // path.
        shadowOf(app).checkActivities(true);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // A made-up browser activity that handles only https VIEW intents; the default category is
        // needed because implicit startActivity calls add it.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void startWithoutOverlayAsksForBothPermissionsThenLaunches() {
        // Without overlay permission, the first click explains it in a dialog with an OK button.
        click(R.id.start_game_btn);
        AlertDialog ask = dialog();
        assertEquals(app.getString(R.string.dlg_permission_overlay_message), message(ask));
        assertEquals(app.getString(R.string.OK), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertFalse(ask.isShowing());

        // Checked by identity below: both RequestScreenCaptureActivity and YJGameService must keep
        // this same grant object.
        Intent grant = new Intent("capture-grant");
        answer(nextScreen(RequestScreenCaptureActivity.class), Activity.RESULT_OK, grant);
        assertSame(grant, RequestScreenCaptureActivity.captureIntent);
        assertSame(grant, YJGameService.captureIntent);

        // After capture, the overlay request screen sends the user to the system's overlay
        // settings page for this package.
        RequestOverlayActivity overlay = nextScreen(RequestOverlayActivity.class);
        // peek leaves the intent queued, unlike getNextStartedActivity, so answer() can still take
        // it as the pending request.
        Intent settings = shadowOf(overlay).peekNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Refusing overlay shows the explanation as a toast and closes the request screen.
        answer(overlay, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.dlg_permission_overlay_message), ShadowToast.getTextOfLatestToast());
        assertTrue(overlay.isFinishing());

        // The second attempt goes straight from the dialog to the overlay request, because the
        // capture grant kept above is still held.
        click(R.id.start_game_btn);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        overlay = nextScreen(RequestOverlayActivity.class);
        // Turning the setting on before the result arrives models the user enabling it on the
        // settings page.
        ShadowSettings.setCanDrawOverlays(true);
        answer(overlay, Activity.RESULT_OK, null);
        // Success is logged as float_permission_get; the game is not installed, so the install
        // dialog follows.
        assertTrue(events().contains("float_permission_get"));
        assertEquals(app.getString(R.string.install_info), message(dialog()));
    }

    @Test
    public void startWithOverlayAsksForCaptureThenLaunches() {
        // With overlay already allowed, the click goes straight to the capture request.
        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.start_game_btn);
        answer(nextScreen(RequestScreenCaptureActivity.class), Activity.RESULT_CANCELED, null);
        // A refused capture leaves captureIntent null, so the next click asks again.
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(RequestScreenCaptureActivity.captureIntent);

        click(R.id.start_game_btn);
        answer(nextScreen(RequestScreenCaptureActivity.class), Activity.RESULT_OK, new Intent());
        assertEquals(app.getString(R.string.install_info), message(dialog()));
    }

    @Test
    public void launchStartsInstalledGameThenServiceElseOffersStore() {
        ShadowSettings.setCanDrawOverlays(true);
        // Both statics are set as if capture had been granted earlier, so the click reaches the
        // launch step at once.
        RequestScreenCaptureActivity.captureIntent = YJGameService.captureIntent = new Intent(); // granted before

        click(R.id.start_game_btn);
        AlertDialog install = dialog();
        assertEquals(app.getString(R.string.install_info), message(install));
        assertEquals(app.getString(R.string.install), install.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.cancel), install.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Without checkActivities, Robolectric accepts any started intent, so the market link is
        // what the app tries first.
        press(install, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + GAME, viewIntent().getDataString());
        // From here the market link cannot be resolved, so the same button falls back to the https
        // store page.
        onlyBrowserInstalled();
        press(install, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=" + GAME, viewIntent().getDataString());

        // Registers the game as installed, with an activity answering MAIN/LAUNCHER, so the
        // package manager can give a launch intent for it.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        pm.installPackage(game);
        ComponentName gameMain = new ComponentName(GAME, GAME + ".Main");
        pm.addActivityIfNotPresent(gameMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(gameMain, launcher);
        click(R.id.start_game_btn);
        assertEquals(gameMain, shadowOf(app).getNextStartedActivity().getComponent());
        // The service starts 1000 ms after the game: none is started at 999 ms, it appears at 1000
        // ms, and the main screen is finishing by then.
        idleMain(999);
        assertNull(shadowOf(app).getNextStartedService());
        idleMain(1);
        assertEquals(YJGameService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareOffersStoreLinkAndRateOpensStorePage() {
        // Share wraps a plain-text SEND intent in a chooser; the text carries this app's own store
        // link, and the subject is the app name.
        click(R.id.btn_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Rate uses the same market-then-https fallback as the install button, but for this app's
        // own package.
        click(R.id.btn_rate);
        assertEquals("market://details?id=" + app.getPackageName(), viewIntent().getDataString());
        onlyBrowserInstalled();
        click(R.id.btn_rate);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), viewIntent().getDataString());
    }

    /** Records the outcomes reaching each callback, as "name:granted" / "name:denied". */
    private static PermissionRequester.PermissionCallback recorder(List<String> log, String name) {
        return new PermissionRequester.PermissionCallback() {
            @Override public void onGranted() { log.add(name + ":granted"); }
            @Override public void onDenied() { log.add(name + ":denied"); }
        };
    }

    @Test
    public void requestCapturePermissionOpensTheMissingScreenOrGrantsAtOnce() {
        List<String> log = new ArrayList<>();
        PermissionRequester requester = PermissionRequester.getInstance();
        // The first request's screen intent is consumed here and never answered.
        requester.requestCapturePermission(recorder(log, "first"));
        assertEquals(RequestScreenCaptureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        requester.requestCapturePermission(recorder(log, "second"));
        // Only the second callback hears the refusal: a new request replaces the pending callback
        // rather than queueing behind it, so first gets nothing.
        answer(nextScreen(RequestScreenCaptureActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(List.of("second:denied"), log);

        // With capture held but overlay missing, the request goes on to the overlay screen; third
        // stays pending and is never answered.
        RequestScreenCaptureActivity.captureIntent = new Intent();
        requester.requestCapturePermission(recorder(log, "third"));
        assertEquals(RequestOverlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With both permissions held, the callback is granted at once and no screen is started.
        ShadowSettings.setCanDrawOverlays(true);
        requester.requestCapturePermission(recorder(log, "fourth"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of("second:denied", "fourth:granted"), log);
    }

    @Test
    public void overlayScreenIgnoresOtherRequestCodesButFinishes() {
        List<String> log = new ArrayList<>();
        RequestScreenCaptureActivity.captureIntent = new Intent();
        PermissionRequester.getInstance().requestCapturePermission(recorder(log, "cb"));
        RequestOverlayActivity overlay = nextScreen(RequestOverlayActivity.class);
        ShadowSettings.setCanDrawOverlays(true);
        // Called directly, because answer() would use the screen's own request code.
        overlay.onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(log.isEmpty());
        assertFalse(events().contains("float_permission_get"));
        assertTrue(overlay.isFinishing());
    }
}
