/* Stand-in for the native vision engine (stubs/): keeps scenes by identity and computes the black frame and
   the white ball's line from the scene's bitmap in plain Java. */
package com.ssystudio.aimmaster.aimcore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.ssystudio.aimmaster.aimcore.events.BallsInfoEvent;
import com.ssystudio.aimmaster.aimcore.events.BlackFrameEvent;

import java.util.HashMap;
import java.util.Map;

public class AimCore {
    private static final Map<String, TitanScene> scenes = new HashMap<>();

    public static void nInit(Context context) {
    }

    public static synchronized int enqueueScene(TitanScene scene) {
        if (scene.getBitmap() == null) {
            return -1;
        }
        scenes.put(scene.getIdentity(), scene);
        return 0;
    }

    public static synchronized void releaseScene(String id) {
        scenes.remove(id);
    }

    public static synchronized BlackFrameEvent detectBlackFrame(String id) {
        TitanScene scene = scenes.get(id);
        if (scene == null) {
            return null;
        }
        Bitmap bitmap = scene.getBitmap();
        return new BlackFrameEvent(frame(pixels(bitmap), bitmap.getWidth(), bitmap.getHeight()));
    }

    public static synchronized void removeBlackFrame(String id) {
        TitanScene scene = scenes.get(id);
        if (scene == null) {
            return;
        }
        Bitmap bitmap = scene.getBitmap();
        int w = bitmap.getWidth();
        int[] px = pixels(bitmap);
        Rect r = frame(px, w, bitmap.getHeight());
        if (r.isEmpty()) {
            return;
        }
        int[] out = new int[r.width() * r.height()];
        for (int y = 0; y < r.height(); y++) {
            System.arraycopy(px, (r.top + y) * w + r.left, out, y * r.width(), r.width());
        }
        scene.setBitmap(Bitmap.createBitmap(out, r.width(), r.height(), Bitmap.Config.ARGB_8888));
    }

    public static synchronized BallsInfoEvent lengthenLine(String id) {
        TitanScene scene = scenes.get(id);
        if (scene == null) {
            return null;
        }
        Bitmap bitmap = scene.getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = pixels(bitmap);
        long sumX = 0, sumY = 0;
        int n = 0;
        for (int i = 0; i < px.length; i++) {
            if (isWhite(px[i])) {
                sumX += i % w;
                sumY += i / w;
                n++;
            }
        }
        if (n == 0) {
            return null;
        }
        int cx = (int) Math.round((double) sumX / n), cy = (int) Math.round((double) sumY / n);
        long far = -1;
        int fx = cx, fy = cy;
        for (int i = 0; i < px.length; i++) {
            if (isWhite(px[i])) {
                long dx = i % w - cx, dy = i / w - cy;
                if (dx * dx + dy * dy > far) {
                    far = dx * dx + dy * dy;
                    fx = i % w;
                    fy = i / w;
                }
            }
        }
        double degrees = Math.toDegrees(Math.atan2(fy - cy, fx - cx));
        float angle = (float) (degrees < 0 ? degrees + 360 : degrees);
        float length = (float) Math.sqrt(far);
        float margin = h / 20f;
        boolean closeEdge = cx <= margin || cy <= margin || w - 1 - cx <= margin || h - 1 - cy <= margin;
        return new BallsInfoEvent(new Point(cx, cy), new Point(cx, cy), closeEdge, angle, angle, length, 0, 0, 0);
    }

    private static int[] pixels(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    /** The smallest rectangle holding every pixel that is not black; empty when there is none. */
    private static Rect frame(int[] px, int w, int h) {
        int left = w, top = h, right = 0, bottom = 0;
        for (int i = 0; i < px.length; i++) {
            if ((px[i] & 0xFFFFFF) != 0) {
                int x = i % w, y = i / w;
                left = Math.min(left, x);
                top = Math.min(top, y);
                right = Math.max(right, x + 1);
                bottom = Math.max(bottom, y + 1);
            }
        }
        return right == 0 ? new Rect() : new Rect(left, top, right, bottom);
    }

    private static boolean isWhite(int color) {
        return (color >> 16 & 0xFF) >= 240 && (color >> 8 & 0xFF) >= 240 && (color & 0xFF) >= 240;
    }
}
