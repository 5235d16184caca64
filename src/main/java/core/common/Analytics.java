/*
 * Static wrapper over the MMKV settings store and Firebase event logging, plus two overlay-window
 * helpers that depend on the platform version. Every settings accessor dereferences mmkv, so mmkv
 * must be set before any of them is called; only logEvent copes with a missing Firebase instance.
 */
package core.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

/**
 * App-wide settings store and event log: FLApp sets mmkv and firebaseAnalytics at start.
 */
public class Analytics {
    public static MMKV mmkv;
    public static FirebaseAnalytics firebaseAnalytics;

    public static void logEvent(String name) {
        // Events logged before firebaseAnalytics is set are dropped instead of failing.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(name, null);
        }
    }

    public static boolean canDrawOverlays(Context context) {
        // Below Android M the overlay permission is granted at install time, so only newer
        // versions ask the system.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string, never as null.
        return mmkv.decodeString(key, "");
    }

    public static boolean isAimEnabled() {
        // The aim switch stores its flag under lengthen_trackline.
        return mmkv.decodeBool("lengthen_trackline", false);
    }

    public static boolean isReflectEnabled() {
        return mmkv.decodeBool("reflect_enabled", false);
    }

    public static void setReflectEnabled(boolean enabled) {
        mmkv.encode("reflect_enabled", enabled);
    }

    public static boolean isThreeLinesEnabled() {
        return mmkv.decodeBool("three_lines_enabled", false);
    }

    public static void setThreeLinesEnabled(boolean enabled) {
        mmkv.encode("three_lines_enabled", enabled);
    }

    public static int getGuidelineStyle() {
        return mmkv.decodeInt("guideline_style", 0);
    }

    public static int getOverlayType() {
        // Android O and later accept only TYPE_APPLICATION_OVERLAY for app overlay windows.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }
}
