/*
 * Full-screen overlay panel holding the aim, reflection and three-lines switches and the thin/bold
 * guideline radios. The constructor inflates the layout, restores each control from Analytics and
 * decides from the "aim_3lines" config value whether the three-lines switch is shown. After that,
 * onCheckedChanged and onClick write each change to Analytics/MMKV and push it to the BallSettings
 * singleton. The switches form a chain: turning aim off clears and disables reflection, and
 * turning reflection off clears and disables three-lines.
 */
package app.overlay2;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.view.ContextThemeWrapper;

import aim.detect.BallSettings;
import aim.detect.SettingsManager;

import core.common.Analytics;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.orhanobut.logger.Logger;

import info.galvidor.luckycat.eightball.R;

import org.json.JSONException;

/**
 * One instance handles the close button and both radios as click listener, and all three switches
 * as checked-change listener, dispatching on the view id.
 */
public class FloatingSettingsView extends OverlayView implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public SwitchMaterial aimSwitch;
    public SwitchMaterial reflectSwitch;
    public SwitchMaterial threeLinesSwitch;
    public RadioButton thinRadio;
    public RadioButton boldRadio;

    public FloatingSettingsView(Context context) {
        super(context);

        // Inflates through a wrapper carrying R.style.AppTheme, so the themed Material widgets
        // resolve their attributes whatever theme the passed context has.
        Context contextStyle = new ContextThemeWrapper(context, R.style.AppTheme);

        View settingsView = LayoutInflater.from(contextStyle)
                .inflate(R.layout.yj_view_floating_settings, this);

        settingsView.findViewById(R.id.close).setOnClickListener(this);

        aimSwitch = settingsView.findViewById(R.id.aim_switch);
        aimSwitch.setOnCheckedChangeListener(this);

        reflectSwitch = settingsView.findViewById(R.id.refection_switch);
        reflectSwitch.setOnCheckedChangeListener(this);

        threeLinesSwitch = settingsView.findViewById(R.id.three_lines_switch);
        threeLinesSwitch.setOnCheckedChangeListener(this);

        // The listeners are already attached, and setChecked fires them whenever the state really
        // changes, so restoring a state that differs from the inflated one runs onCheckedChanged
        // with its side effects. For example, if aimSwitch inflates unchecked and aim is enabled,
        // the aim-on branch runs here and, with reflection still unchecked at that moment,
        // disables threeLinesSwitch. Checking reflectSwitch next enables it again.
        if (Analytics.isAimEnabled()) {
            aimSwitch.setChecked(true);
            if (Analytics.isReflectEnabled()) {
                reflectSwitch.setChecked(true);
                threeLinesSwitch.setChecked(Analytics.isThreeLinesEnabled());
            } else {
                reflectSwitch.setChecked(false);
                threeLinesSwitch.setChecked(false);
                threeLinesSwitch.setEnabled(false);
            }
        } else {
            aimSwitch.setChecked(false);
            reflectSwitch.setChecked(false);
            threeLinesSwitch.setChecked(false);
            reflectSwitch.setEnabled(false);
            threeLinesSwitch.setEnabled(false);
        }

        // Remote config flag "aim_3lines": activated value first, then the default
        c.c.d.v.q.m configHandler = SettingsManager.getInstance().settings.h;
        // A null container or a JSONException from getString leaves activatedValue null, which
        // sends the lookup on to configHandler.f below.
        c.c.d.v.q.k activatedConfigs = c.c.d.v.q.m.b(configHandler.e);
        String activatedValue;
        if (activatedConfigs != null) {
            try {
                activatedValue = activatedConfigs.c.getString("aim_3lines");
            } catch (JSONException e) {
                activatedValue = null;
            }
        } else {
            activatedValue = null;
        }
        boolean threeLinesFeatureOpen;
        // A value matching pattern m.a shows the switch and one matching m.b hides it; in both
        // cases configHandler.a is called with the key and the container read from
        // configHandler.e.
        if (activatedValue != null && c.c.d.v.q.m.a.matcher(activatedValue).matches()) {
            configHandler.a("aim_3lines", c.c.d.v.q.m.b(configHandler.e));
            threeLinesFeatureOpen = true;
        } else if (activatedValue != null && c.c.d.v.q.m.b.matcher(activatedValue).matches()) {
            configHandler.a("aim_3lines", c.c.d.v.q.m.b(configHandler.e));
            threeLinesFeatureOpen = false;
        } else {
            // The same lookup on configHandler.f. A match on m.a shows the switch and anything
            // else hides it; m.d is called when the value is missing or matches neither pattern.
            c.c.d.v.q.k defaultConfigs = c.c.d.v.q.m.b(configHandler.f);
            String defaultValue = null;
            if (defaultConfigs != null) {
                try {
                    defaultValue = defaultConfigs.c.getString("aim_3lines");
                } catch (JSONException e) {
                    // no default value
                }
            }
            if (defaultValue != null) {
                if (c.c.d.v.q.m.a.matcher(defaultValue).matches()) {
                    threeLinesFeatureOpen = true;
                } else {
                    if (!c.c.d.v.q.m.b.matcher(defaultValue).matches()) {
                        c.c.d.v.q.m.d("aim_3lines", "Boolean");
                    }
                    threeLinesFeatureOpen = false;
                }
            } else {
                c.c.d.v.q.m.d("aim_3lines", "Boolean");
                threeLinesFeatureOpen = false;
            }
        }
        // Only visibility depends on the config. The checked and enabled states restored above
        // stay as they are even when the switch is hidden.
        if (threeLinesFeatureOpen) {
            threeLinesSwitch.setVisibility(View.VISIBLE);
        } else {
            threeLinesSwitch.setVisibility(View.GONE);
        }

        // The radios use click listeners rather than checked-change listeners, so the setChecked
        // restore below triggers no onClick writes.
        thinRadio = settingsView.findViewById(R.id.setting_thin);
        thinRadio.setOnClickListener(this);

        boldRadio = settingsView.findViewById(R.id.setting_bold);
        boldRadio.setOnClickListener(this);

        // Style 1 means bold; any other stored value, 0 included, shows thin.
        if (Analytics.getGuidelineStyle() == 1) {
            boldRadio.setChecked(true);
            thinRadio.setChecked(false);
        } else {
            boldRadio.setChecked(false);
            thinRadio.setChecked(true);
        }
    }

    private void setWidgetGuidelineStyle(int style) {

    }

    /**
     * The branches that break fall through to setThreeLines(false), so switching aim, reflection
     * or three-lines off always clears three-lines mode in BallSettings.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.aim_switch:

                Logger.i("aim open state:" + isChecked);

                // Each return skips the trailing setThreeLines(false). Turning aim or reflection on
                // leaves three-lines as it was.
                if (isChecked) {
                    Analytics.logEvent("aim_switch_on");
                    Analytics.mmkv.encode("lengthen_trackline", true);

                    // Observers hear "track_line" only when the flag actually flips, so repeated
                    // toggles send no duplicate notifications.
                    BallSettings settings = BallSettings.getInstance();
                    if (!settings.trackLine) {
                        settings.trackLine = true;
                        settings.notifyObservers("track_line", Boolean.TRUE);
                    }

                    reflectSwitch.setEnabled(true);

                    // Three-lines becomes usable only if reflection is already on; turning
                    // reflection on later enables it from its own branch.
                    if (!reflectSwitch.isChecked()) {

                        threeLinesSwitch.setEnabled(false);
                    } else {

                        threeLinesSwitch.setEnabled(true);
                    }
                    return;
                } else {

                    Analytics.logEvent("aim_switch_off");
                    Analytics.mmkv.encode("lengthen_trackline", false);

                    Analytics.setReflectEnabled(false);
                    Analytics.setThreeLinesEnabled(false);

                    // Each setChecked(false) re-enters onCheckedChanged if that switch was
                    // checked. The reflection-off and three-lines-off branches then run (events,
                    // setBankShot(false), setThreeLines(false)) before this branch continues.
                    reflectSwitch.setChecked(false);
                    threeLinesSwitch.setChecked(false);

                    reflectSwitch.setEnabled(false);
                    threeLinesSwitch.setEnabled(false);

                    BallSettings settings = BallSettings.getInstance();
                    if (settings.trackLine) {
                        settings.trackLine = false;
                        settings.notifyObservers("track_line", Boolean.FALSE);
                    }
                    // Bank shot is cleared even when reflection was already off, so BallSettings
                    // never keeps it after aim is turned off.
                    BallSettings.getInstance().setBankShot(false);
                }
                break;

            case R.id.refection_switch:

                Logger.i("aim reflect state:" + isChecked);

                if (isChecked) {

                    Analytics.logEvent("reflect_switch_on");
                    Analytics.setReflectEnabled(true);

                    // Reflection maps to bank-shot mode in BallSettings; three-lines is left
                    // unchecked but now enabled for the user.
                    BallSettings.getInstance().setBankShot(true);

                    threeLinesSwitch.setEnabled(true);
                    return;
                } else {

                    Analytics.logEvent("reflect_switch_off");
                    Analytics.setReflectEnabled(false);
                    Analytics.setThreeLinesEnabled(false);

                    // If three-lines was checked, unchecking it re-enters onCheckedChanged through
                    // the three-lines-off branch, which logs its own event.
                    threeLinesSwitch.setChecked(false);
                    threeLinesSwitch.setEnabled(false);
                    BallSettings.getInstance().setBankShot(false);
                }
                break;

            case R.id.three_lines_switch:

                Logger.i("three lines state:" + isChecked);

                if (isChecked) {

                    Analytics.logEvent("three_lines_on");
                    Analytics.setThreeLinesEnabled(true);

                    BallSettings.getInstance().setThreeLines(true);
                    return;
                } else {

                    Analytics.logEvent("three_lines_off");
                    Analytics.setThreeLinesEnabled(false);
                }
                break;

            default:
                // Ids not handled above return without touching BallSettings.
                return;
        }
        BallSettings.getInstance().setThreeLines(false);
    }

    /**
     * A radio writes only when it is checked after the click. The value goes to MMKV first, and
     * BallSettings observers hear "guide_line_style" only when the stored style actually changes.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.close:

                Analytics.logEvent("settings_dialog_close_click");

                // remove() posts a DetachFrameLaterTask, so the panel leaves the window on the
                // main thread after this click returns.
                remove();
                break;

            case R.id.setting_thin:

                if (thinRadio.isChecked()) {

                    Analytics.mmkv.encode("guideline_style", 0);

                    BallSettings settings = BallSettings.getInstance();
                    // The early return skips only the notification; "guideline_style" was already
                    // written above, so MMKV stays in step even when BallSettings already holds 0.
                    if (settings.guidelineStyle == 0) {
                        return;
                    }
                    settings.guidelineStyle = 0;
                    settings.notifyObservers("guide_line_style", 0);
                }
                break;

            case R.id.setting_bold:

                if (boldRadio.isChecked()) {

                    Analytics.mmkv.encode("guideline_style", 1);

                    BallSettings settings = BallSettings.getInstance();
                    if (settings.guidelineStyle == 1) {
                        return;
                    }
                    settings.guidelineStyle = 1;
                    settings.notifyObservers("guide_line_style", 1);
                }

                break;

        }
    }

    /**
     * Runs from the OverlayView constructor before this class's constructor body, so it may set
     * only layoutParams and must not touch the switches or radios, which are still null then.
     */
    @Override
    public void initLayoutParams() {

        layoutParams = new WindowManager.LayoutParams();

        // full-screen settings panel
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // With FLAG_NOT_FOCUSABLE the panel never takes key input focus, while touches inside the
        // full-screen window still reach its controls.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;

        layoutParams.type = Analytics.getOverlayType();

        layoutParams.format = PixelFormat.RGBA_8888;

        layoutParams.gravity = Gravity.CENTER;
    }
}
