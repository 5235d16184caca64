/*
 * Reports device facts used for capture sizing and vendor checks: the display width and height in
 * pixels, dp-to-pixel conversion, and whether the device runs one vendor's OS. Sizes come first
 * from a reflected field of the display's hidden info on a few brands, then from getRealMetrics;
 * -1 is returned only when every source fails. isVivoOs caches its answer in vendorName after the
 * first lookup.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

public class DeviceInfo {

    public static String vendorName;

    /**
     * model and manufacturer are lower-cased once, so later comparisons use lower-case literals.
     */
    public static final String model;

    public static final String manufacturer;

    static {
        model = Build.MODEL.toLowerCase();
        manufacturer = Build.MANUFACTURER.toLowerCase();
    }

    public static int getDisplayHeight(Context context) {
        int height = -1;
        // For the listed brands, the logical height is read by reflection from the display's
        // hidden info object. The first brand is matched case-sensitively and the other two
        // ignoring case. Any failure is caught and leaves -1, so the fallback runs.
        if (Build.BRAND.equals("asus") || Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor")) {
            try {
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                if (display != null) {
                    Field field = Display.class.getDeclaredField("mDisplayInfo");
                    field.setAccessible(true);
                    height = Class.forName("android.view.DisplayInfo").getDeclaredField("logicalHeight").getInt(field.get(display));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // getRealMetrics gives the full screen including system bars; if it also throws, -1 is
        // returned.
        if (height == -1) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
                return dm.heightPixels;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return height;
    }

    public static int getDisplayWidth(Context context) {
        int width = -1;
        if (Build.BRAND.equals("asus") || Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor")) {
            try {
                Object service = context.getSystemService(Context.WINDOW_SERVICE);
                Display display = ((WindowManager) service).getDefaultDisplay();
                if (display != null) {
                    Field field = Display.class.getDeclaredField("mDisplayInfo");
                    field.setAccessible(true);
                    width = Class.forName("android.view.DisplayInfo").getDeclaredField("logicalWidth").getInt(field.get(display));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // One manufacturer and model pair takes the width from the resource display metrics before
        // the real-metrics fallback is tried.
        if (width == -1 && manufacturer.equals("vivo") && model.contains("v1732a")) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        if (width == -1) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
                return dm.widthPixels;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return width;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncation. For example, 10 dp at
        // density 2.75 gives 27.5 plus 0.5, which is 28 pixels.
        return (int)((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static boolean isVivoOs() {
        String name = DeviceInfo.vendorName;
        // A cached name answers at once; any cached value other than the one marker returns false.
        if (name != null) {
            if (name.equals("VIVO")) {
                return true;
            }
        } else {

            String line = null;
            BufferedReader input = null;
            try {
                // Runs getprop for the vendor OS version property; a non-empty first line means
                // the device runs that OS.
                Process p = Runtime.getRuntime().exec("getprop ro.vivo.os.version");
                input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                String read = input.readLine();
                input.close();
                line = read;
            } catch (IOException ex) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!TextUtils.isEmpty(line)) {
                DeviceInfo.vendorName = "VIVO";
                return true;
            } else {
                // The upper-cased manufacturer is cached either way, so later calls skip the
                // property lookup.
                String manufacturer = Build.MANUFACTURER.toUpperCase();
                DeviceInfo.vendorName = manufacturer;
                return manufacturer.equals("VIVO");
            }
        }
        return false;
    }
}
