package aim.detect;

/**
 * Holds aim settings shared by all overlay parts; changes are broadcast through StateBroadcaster.
 */
public class BallSettings extends StateBroadcaster {
    public static BallSettings instance = null;
    public boolean trackLine;
    public boolean bankShot;
    public boolean threeLines;
    public int ballSize;
    public boolean overlayVisible;
    public boolean screenshotActive;
    public volatile int lastRotation;

    /**
     * Initial values come from c.c.b.e.a_2 when the singleton is first built.
     */
    public BallSettings() {
        trackLine = c.c.b.e.a_2.J();
        bankShot = c.c.b.e.a_2.I();
        threeLines = c.c.b.e.a_2.N();
        ballSize = c.c.b.e.a_2.E();
    }

    public static BallSettings getInstance() {
        synchronized (BallSettings.class) {
            if (instance == null) {
                instance = new BallSettings();
            }
        }
        return instance;
    }

    /**
     * Notifies only on an actual change, so setting the same value again fires nothing.
     */
    public void setBankShot(boolean value) {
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
