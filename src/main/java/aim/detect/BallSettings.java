/*
 * Holds the shared toggles for the aim overlay in one lazily built instance, seeded from
 * Analytics. Setting bank shot or three lines tells observers only when the value really changes.
 * Other fields are written directly by their users: ScreenshotHandler sets lastRotation and
 * screenshotActive and sends the matching events itself.
 */
package aim.detect;

import core.common.Analytics;

public class BallSettings extends StateBroadcaster {
    public static BallSettings instance = null;
    public boolean trackLine;
    public boolean bankShot;
    public boolean threeLines;
    public int guidelineStyle;
    public boolean overlayVisible;
    public boolean screenshotActive;
    /**
     * Written and compared by each screenshot tick to detect a turn. It starts at 0, which equals
     * Surface.ROTATION_0, so no orientation event fires until the display turns.
     */
    public volatile int lastRotation;
    public boolean internalError = false;

    /**
     * Initial values come from Analytics when the singleton is first built.
     */
    public BallSettings() {
        trackLine = Analytics.isAimEnabled();
        bankShot = Analytics.isReflectEnabled();
        threeLines = Analytics.isThreeLinesEnabled();
        guidelineStyle = Analytics.getGuidelineStyle();
    }

    public static BallSettings getInstance() {
        // Every call takes the lock, so concurrent first calls build only one instance.
        synchronized (BallSettings.class) {
            if (instance == null) {
                instance = new BallSettings();
            }
        }
        return instance;
    }

    public void setBankShot(boolean value) {
        // Only an actual change notifies, so setting the same value again sends nothing.
        if (bankShot != value) {
            bankShot = value;
            notifyObservers("bank_shot", value);
        }
    }

    public void setThreeLines(boolean value) {
        if (threeLines != value) {
            threeLines = value;
            notifyObservers("three_lines", value);
        }
    }

}
