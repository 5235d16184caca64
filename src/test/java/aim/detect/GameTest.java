/*
 * The helpers are static so any test subclass can combine them. captureGrant feeds
 * YJGameService.captureIntent, and startService runs the app's own start path and creates the
 * service on the main looper. frame builds the Image objects handed to
 * ScreenshotHandler.processImage, and RecordingCanvas collects what the line views draw.
 */
package aim.detect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.Image;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;

import info.galvidor.luckycat.eightball.AppTest;
import info.galvidor.luckycat.eightball.MainActivity;
import info.yingjue.ball.service.YJGameService;

import app.ui.activity.MainServiceStarter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the game-service tests: the system's capture grant, the service started as the app
 * starts it, frames as the ImageReader would hand them on, and a Canvas that records lines.
 */
public abstract class GameTest extends AppTest {

    /** A capture result as the system returns it: it carries an IMediaProjection binder. */
    public static Intent captureGrant() throws Exception {
        // The projection interface is hidden from the public SDK, so it is loaded by name and
        // implemented through a dynamic proxy.
        Class<?> iface = Class.forName("android.media.projection.IMediaProjection");
        Binder binder = new Binder();
        Object projection = Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface},
                (proxy, method, args) -> {
                    if (method.getName().equals("asBinder")) return binder;
                    Class<?> type = method.getReturnType();
                    // Every other method returns true, 0 or null according to its return type.
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                });
        // Attaching the proxy lets a same-process lookup of this interface on the binder return
        // the proxy directly.
        binder.attachInterface((IInterface) projection, iface.getName());
        Bundle extras = new Bundle();
        // The binder travels under the extra key the platform uses for a projection grant.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    /** Starts YJGameService the way MainActivity's MainServiceStarter does. */
    public static ServiceController<YJGameService> startService() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new MainServiceStarter(main).run();
        // Robolectric only records a started service, so the intent is taken from the application
        // shadow and the service is created from it by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<YJGameService> service = Robolectric.buildService(YJGameService.class, started).create();
        // Runs the main-looper work queued during onCreate before the test inspects windows.
        idleMain(0);
        return service;
    }

    /** A frame as the ImageReader hands it on: ARGB pixels, rows padded to rowStride bytes. */
    public static Image frame(int width, int height, int rowStride, int[] pixels) {
        // Each row gets rowStride bytes, so anything past width × 4 stays zero: a 100-pixel row
        // with stride 432 carries 32 padding bytes.
        ByteBuffer buffer = ByteBuffer.allocate(rowStride * height);
        for (int y = 0; y < height; y++) {
            buffer.position(y * rowStride);
            // putInt writes in the buffer's default big-endian order, so each ARGB int lands as
            // alpha, red, green, blue.
            for (int x = 0; x < width; x++) buffer.putInt(pixels[y * width + x]);
        }
        Image.Plane plane = new Image.Plane() {
            @Override public int getRowStride() { return rowStride; }
            // Four bytes per pixel, matching the putInt writes.
            @Override public int getPixelStride() { return 4; }
            @Override public ByteBuffer getBuffer() { return buffer; }
        };
        return new Image() {
            @Override public int getFormat() { return 1; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public long getTimestamp() { return 0; }
            @Override public Plane[] getPlanes() { return new Plane[] {plane}; }
            @Override public void close() { }
            @Override public int getScalingMode() { return 0; }
            @Override public int getTransform() { return 0; }
        };
    }

    /** Records the lines and circles drawn on it. */
    public static class RecordingCanvas extends Canvas {
        /**
         * Lines are kept as {x1, y1, x2, y2} and circles as {cx, cy, radius}, so tests read a
         * line's end y at index 3.
         */
        public final List<float[]> lines = new ArrayList<>();
        public final List<float[]> circles = new ArrayList<>();

        @Override public void drawLine(float x1, float y1, float x2, float y2, android.graphics.Paint paint) {
            lines.add(new float[] {x1, y1, x2, y2});
        }

        @Override public void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint) {
            circles.add(new float[] {cx, cy, radius});
        }
    }
}
