/*
 * Finds the game picture inside a captured frame as the bounding box of its non-black pixels, and
 * builds the storage keys and string form used to save that anchor. The device tag in the keys
 * joins the device model with the display's long side and short side, so it does not change with
 * orientation: a 2400×1080 screen always gives model_2400x1080.
 */
package app.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import app.device.DeviceInfo;

/**
 * Finds where the game picture sits on this screen and names the keys it is stored under.
 */
public class AnchorOverlay {
    public static AnchorOverlay instance;

    public boolean detected = false;
    public boolean restored = false;
    public boolean adjusted = false;
    public AnchorResult currentResult;
    public String deviceTag;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context may be null: the device tag uses the system display metrics.
     */
    public AnchorOverlay(Context context) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        deviceTag = DeviceInfo.model + "_" + Math.max(dm.widthPixels, dm.heightPixels)
                + "x" + Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The smallest rectangle holding every pixel that is not black, or null when all are black.
     */
    public AnchorResult detect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The start values lie outside any real coordinate, so the first matching pixel overwrites
        // all four; right stays -1 only when nothing matched.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Alpha is masked off, so a pixel counts as black when its red, green and blue are
                // all zero, whatever its transparency.
                if ((pixels[y * width + x] & 0xFFFFFF) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return null;
        }
        AnchorResult result = new AnchorResult();
        result.xOffset = left;
        result.yOffset = top;
        // Scale uses only the vertical extent: a 470×320 frame with a 40-pixel black left border
        // gives left 40, top 0, bottom 319 and scale 320/320 = 1.0.
        result.scale = (float) (bottom - top + 1) / height;
        return result;
    }

    public String primaryKey(String tag) {
        return "anchor_location_" + tag;
    }

    public String backupKey(String tag) {
        return "anchor_location_backup_" + tag;
    }

    /**
     * "xOffset_scale", the form AimDetector parses back.
     */
    public String serialize(AnchorResult result) {
        // yOffset is left out of the string, and a float scale of 1 prints as 1.0, so that example
        // becomes 40_1.0.
        return result.xOffset + "_" + result.scale;
    }
}
