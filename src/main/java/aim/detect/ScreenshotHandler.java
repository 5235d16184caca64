/*
 * Drives periodic screen capture on a looper. Each MSG_SCREENSHOT tick checks the display
 * rotation, takes the newest frame from the ImageReader and passes it to processImage, then
 * schedules itself again after 250 ms. When there is no frame or the projection has stopped,
 * refreshProjection builds a new MediaProjection, a fresh two-image reader and a mirroring virtual
 * display. Detector result codes are logged whenever they change. MSG_STOP_SCREENSHOT ends the
 * loop and stops the projection, and projectionCallback resets the shared flags.
 */
package aim.detect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.WindowManager;

import app.device.DeviceInfo;

import core.common.Analytics;

import com.orhanobut.logger.Logger;

import info.yingjue.ball.service.YJGameService;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("HandlerLeak")
public class ScreenshotHandler extends Handler {
    public ImageReader imageReader;
    public MediaProjection projection;
    public OverlayController overlayController;
    public Context context;
    /**
     * Guards stopCapture: only a call that flips it from true to false sends the stop message.
     */
    public AtomicBoolean capturing;
    /**
     * True between a successful refreshProjection and the projection's stop callback. While it is
     * false, ticks call refreshProjection instead of processing frames.
     */
    public boolean projectionActive = false;

    public static final int MSG_SCREENSHOT = 101;
    public static final int MSG_STOP_SCREENSHOT = 102;

    /**
     * Capture size in pixels, set once in the constructor and used for both the reader and the
     * virtual display.
     */
    public int width;
    public int height;
    public boolean landscape;
    /**
     * Reused across frames while the padded width and the height stay the same, so most ticks
     * allocate no new full-size bitmap.
     */
    public Bitmap frameBitmap;
    /**
     * Serializes refreshProjection with the stop callback, so a projection is not set up and torn
     * down at the same time.
     */
    public final Object lock = new Object();
    public boolean firstFrame = true;

    public ScreenshotHandler(Context c, Looper l, boolean landscape) {
        super(l);
        context = c;
        // Checked again inside the lock, so handlers starting together share one
        // OverlayController.
        if (OverlayController.instance == null) {
            synchronized (OverlayController.class) {
                if (OverlayController.instance == null) {
                    OverlayController.instance = new OverlayController(c);
                }
            }
        }
        overlayController = OverlayController.instance;
        capturing = new AtomicBoolean(false);
        width = DeviceInfo.getDisplayWidth(context);
        height = DeviceInfo.getDisplayHeight(context);

        this.landscape = landscape;
        // Swaps the sides to match the requested orientation. For example, a 1080 by 2340 reading
        // with landscape true becomes 2340 by 1080, while portrait keeps the width the smaller
        // side.
        if (landscape ? (width < height) : (width > height)) {
            int temp = width;
            width = height;
            height = temp;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (MSG_SCREENSHOT == msg.what) {
            try {
                // Rotation is checked before capture on every tick. A change notifies observers,
                // and OverlayController may stop the service in response.
                int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                BallSettings settings = BallSettings.getInstance();
                if (rotation != settings.lastRotation) {
                    settings.lastRotation = rotation;
                    settings.notifyObservers("orientation", rotation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (imageReader != null) {
                Image image = null;
                try {
                    image = imageReader.acquireLatestImage();
                    // A frame is used only while the projection is live; a missing frame or a
                    // stopped projection leads to a rebuild attempt instead.
                    if (image != null && projectionActive) {
                        processImage(image);
                    }
                    else {
                        refreshProjection();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    // A skipped frame, or one whose processing threw, is closed too, so the
                    // reader's two images are never both held.
                    if (image != null) image.close();
                }
            }
            // Reschedules through the message's target, so the loop repeats every 250 ms until
            // MSG_STOP_SCREENSHOT removes the pending tick. Exceptions above are caught, so the
            // next tick is still queued.
            msg.getTarget().sendEmptyMessageDelayed(MSG_SCREENSHOT, 250);
        }
        else if (MSG_STOP_SCREENSHOT == msg.what) {
            // Removing queued ticks first means no capture starts after the stop is handled.
            this.removeMessages(MSG_SCREENSHOT);
            if (projection != null) {
                try {
                    projection.stop();
                    // The system's own stop callback comes only after the field below is cleared,
                    // and would skip; so it runs here, while the projection is still set.
                    projectionCallback.onStop();
                    projection = null;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.handleMessage(msg);
    }

    /**
     * Runs when the system ends the projection, and on MSG_STOP_SCREENSHOT; it clears
     * projectionActive so the next tick calls refreshProjection.
     */
    public MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            super.onStop();
            // Checked outside the lock and again inside it, so unregistering and the flag reset
            // run once per projection. A stop arriving after projection is cleared does nothing.
            if (projection != null) {
                synchronized (lock) {
                    if (projection != null) {
                        projection.unregisterCallback(this);
                        BallSettings settings = BallSettings.getInstance();
                        // Only a real change is broadcast, mirroring the true event sent by
                        // refreshProjection.
                        if (settings.screenshotActive) {
                            settings.screenshotActive = false;
                            settings.notifyObservers("screenshot_state", false);
                        }
                        projectionActive = false;
                    }
                }
            }
        }
    };


    public final void processImage(final Image image) {
        // Locks on the handler so two calls cannot use frameBitmap at once.
        synchronized (this) {
            final int width = image.getWidth();
            final int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            //每个像素的间距
            int pixelStride = planes[0].getPixelStride();
            //总的间距
            int rowStride = planes[0].getRowStride();
            // The row stride can exceed the visible row. For example, 1080 pixels at 4 bytes each
            // with a 4352-byte stride gives 32 bytes of padding, which is 8 extra pixels per row.
            int rowPadding = rowStride - pixelStride * width;
            // padding at the end of each row, in pixels
            int paddingPixels = rowPadding / pixelStride;
            Bitmap bitmap;
            //使用rowPadding来创建位图
            if (frameBitmap != null && frameBitmap.getWidth() == width + paddingPixels
                    && height == frameBitmap.getHeight()) {
                //可以直接使用
            } else {
                // The bitmap is made as wide as the padded rows, so each bitmap row lines up with
                // one buffer row; with the example above it is 1088 pixels wide.
                frameBitmap = Bitmap.createBitmap(width + paddingPixels, height, Bitmap.Config.ARGB_8888);
            }
            // The buffer is rewound before copying and reset after, so the copy always starts at
            // the first byte.
            buffer.rewind();
            frameBitmap.copyPixelsFromBuffer(buffer);// consider virtual display padding
            buffer.position(0);
            // crop bitmap
            bitmap = frameBitmap;
            if (paddingPixels != 0) {
                //裁剪掉多余的部分
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                paddingPixels = 0;
            }

            if (this.firstFrame) {
                firstFrame = false;
            }
            OverlayController controller = overlayController;
            AimDetector detector = controller.aimEngine;
            int result;
            // 101 marks a missing detector and 201 a detection that threw; any other value comes
            // from detect itself.
            if (detector == null) {
                result = 101;
            } else {
                try {
                    result = detector.detect(bitmap, paddingPixels);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = 201;
                }
            }
            // Only changes are logged, so a steady result sends one event rather than one per
            // frame. The code is part of the event name, for example aim_process_201.
            if (controller.lastAimResult != result) {
                Analytics.logEvent(String.format("aim_process_%d", result));
            }
            controller.lastAimResult = result;
        }
    }

    public final void refreshProjection() {
        synchronized (lock) {
            Logger.i("refresh media projection.");

            try {
                // Nothing is rebuilt while the projection is active, so a tick that finds no frame
                // during a live projection changes nothing here.
                if (!projectionActive && (System.currentTimeMillis() - 0) > 30000) {
                    MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    // Uses the result intent held by YJGameService. A null projection is logged as
                    // a failure and leaves the flags unchanged.
                    MediaProjection newProjection = manager.getMediaProjection(Activity.RESULT_OK, YJGameService.captureIntent);
                    String resultEvent = null;
                    if (newProjection == null) {
                        resultEvent = "media_projection_fail";
                    }
                    else {
                        projection = newProjection;

                        // The callback is registered before the display is created, so a stop from
                        // the system at any later point resets projectionActive.
                        projection.registerCallback(projectionCallback, null);

                        // The old reader is closed before a new one replaces it. Room for two
                        // images lets one be held while the next arrives.
                        if (imageReader != null) imageReader.close();
                        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
                        createVirtualDisplay(imageReader.getSurface(), projection);
                        BallSettings settings = BallSettings.getInstance();
                        if (!settings.screenshotActive) {
                            settings.screenshotActive = true;
                            settings.notifyObservers("screenshot_state", true);
                        }
                        projectionActive = true;
                        resultEvent = "media_projection_success";

                        Logger.i("Build new media projection");
                    }

                    Analytics.logEvent(resultEvent);
                }

            } catch (Exception e) {
                // If the failure comes before projectionActive is set, the next tick without a
                // frame tries again.
                Logger.e(e.getMessage());
                e.printStackTrace();
                Analytics.logEvent("media_projection_exception");
            }
        }
    }

    public void createVirtualDisplay(Surface surface, MediaProjection projection) {
        // Mirrors the screen into the reader's surface at the handler's width and height and the
        // screen density; the created display is not kept by this class.
        projection.createVirtualDisplay("screen-mirror", width, height,
                context.getResources().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
    }

    public void stopCapture() {
        // Only the caller that changes capturing from true to false sends the stop, so repeated
        // calls queue one message at most.
        if (capturing.compareAndSet(true, false)) {
            Message msg = this.obtainMessage();
            msg.what = MSG_STOP_SCREENSHOT;
            msg.sendToTarget();
        }
    }
}
