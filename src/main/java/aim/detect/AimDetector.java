package aim.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import app.overlay.AnchorOverlay;
import app.overlay.AnchorResult;
import app.overlay2.AttachViewTask;
import app.overlay2.MainHandler;
import app.ui.activity.AimListener;

import core.common.Analytics;

import com.orhanobut.logger.Logger;
import com.ssystudio.aimmaster.aimcore.AimCore;
import com.ssystudio.aimmaster.aimcore.TitanScene;
import com.ssystudio.aimmaster.aimcore.events.BallsInfoEvent;
import com.ssystudio.aimmaster.aimcore.events.BlackFrameEvent;

/**
 * Runs the AimCore pipeline on captured frames: anchor detection, black frame check
 * and track line lengthening.
 */
public class AimDetector {

    /**
     * Cached scene object reused across detection calls
     */
    public TitanScene scene;
    /**
     * Anchor detection singleton
     */
    public AnchorOverlay anchorOverlay;
    /**
     * Whether this is the first successful run
     */
    public boolean firstRun = true;
    /**
     * True once a black frame has been detected/validated
     */
    public boolean blackFrameFound = false;
    /**
     * Controller listener
     */
    public AimListener listener;

    /**
     * Last detected black frame event instance
     */
    public BlackFrameEvent blackFrameEvent = null;

    /**
     * Last detected black frame coordinate, used for the stability check
     */
    public Rect blackFrameCoordinate = null;

    /**
     * Timestamp of last black-frame coordinate update (ms)
     */
    public long lastDetectTime = 0;

    /**
     * Constructs detector and binds the anchor overlay singleton and a scene
     */
    public AimDetector(Context context) {
        // Lazily creates the shared AnchorOverlay once, and every later detector reuses that same
        // instance.
        AnchorOverlay overlay;
        if (AnchorOverlay.instance == null) {
            synchronized (AnchorOverlay.class) {
                if (AnchorOverlay.instance == null) {
                    AnchorOverlay.instance = new AnchorOverlay(context);
                }
                overlay = AnchorOverlay.instance;
            }
        } else {
            overlay = AnchorOverlay.instance;
        }
        this.anchorOverlay = overlay;
        this.scene = new TitanScene();
    }

    /**
     * Process a captured bitmap to detect black frame and lengthen track line
     *
     * @param bitmap   Frame to analyse
     * @param widthGap Width gap passed to the TitanScene
     * @return 0 on success, otherwise the step that stopped processing
     */
    public int detect(Bitmap bitmap, int widthGap) {

        // Restore or detect the anchor and persist it
        anchorDetection:
        {
            // Two paths. If the anchor is already known, it is re-detected only when it came from
            // storage. If it is not known yet, the stored value is tried first, then detection on
            // this frame.
            if (anchorOverlay.detected) {
                AnchorOverlay overlay = anchorOverlay;
                if (overlay.restored) {
                    Analytics.logEvent("location_redetect");
                    AnchorResult result = overlay.detect(bitmap);
                    if (result != null) {
                        overlay.currentResult = result;
                        String saved = Analytics.getString(overlay.primaryKey(overlay.deviceTag));
                        // Persistence rule. With no stored primary, the result becomes the
                        // primary. If it differs from the primary (compared case-insensitively as
                        // serialized strings), it either swaps with a matching backup or
                        // overwrites the backup, so the primary itself is never replaced here.
                        if (!TextUtils.isEmpty(saved) && !saved.equalsIgnoreCase(overlay.serialize(result))) {
                            String backup = Analytics.getString(overlay.backupKey(overlay.deviceTag));
                            if (!TextUtils.isEmpty(backup) && backup.equalsIgnoreCase(overlay.serialize(result))) {
                                // New result equals the backup: swap primary and backup
                                Analytics.mmkv.encode(overlay.primaryKey(overlay.deviceTag), overlay.serialize(result));
                                Analytics.mmkv.encode(overlay.backupKey(overlay.deviceTag), saved);
                            } else {
                                Analytics.mmkv.encode(overlay.backupKey(overlay.deviceTag), overlay.serialize(result));
                            }
                        } else {
                            Analytics.mmkv.encode(overlay.primaryKey(overlay.deviceTag), overlay.serialize(result));
                        }
                    }
                }
            } else {
                AnchorOverlay overlay = anchorOverlay;
                AnchorResult saved = new AnchorResult();
                try {
                    String location = Analytics.getString(overlay.primaryKey(overlay.deviceTag));
                    if (!TextUtils.isEmpty(location)) {
                        // The stored value is read as "xOffset_scale", e.g. "12_1.05" gives
                        // xOffset 12 and scale 1.05. A malformed value throws, is caught, and
                        // falls through to live detection.
                        String[] parts = location.split("_");
                        saved.xOffset = Integer.parseInt(parts[0]);
                        saved.scale = Float.parseFloat(parts[1]);
                        // Adjusted means any non-zero offset or a scale other than exactly 1.
                        overlay.adjusted = saved.scale != 1.0F || saved.xOffset != 0 || saved.yOffset != 0;
                        overlay.detected = true;
                        overlay.restored = true;
                        overlay.currentResult = saved;
                        overlay.handler.sendEmptyMessage(100110);
                        // Leaves only the anchor block. The frame still goes on to scene
                        // processing below.
                        break anchorDetection;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null result leaves detected false, so the next frame tries again.
                AnchorResult result = overlay.detect(bitmap);
                if (result != null) {
                    overlay.adjusted = result.scale != 1.0F || result.xOffset != 0 || result.yOffset != 0;
                    overlay.detected = true;
                    Analytics.mmkv.encode(overlay.primaryKey(overlay.deviceTag), overlay.serialize(result));
                    Analytics.logEvent("location_detect_ok");
                }
            }
        }

        // Scene naming by timestamp to ensure uniqueness
        String id = new StringBuilder("scene_").append(System.currentTimeMillis()).toString();
        scene.setIdentity(id);
        scene.setName(id);
        scene.setWidth(bitmap.getWidth());
        scene.setHeight(bitmap.getHeight());
        scene.setFormat(1);
        scene.setImageMode(0);
        scene.setBitmap(bitmap);

        scene.setWidthGap(widthGap);

        BallSettings ballSettings = BallSettings.getInstance();
        // Once the core has returned -4, every later call stops here with 1 without enqueuing. The
        // flag is also persisted under "internal_error".
        if (ballSettings.internalError) {
            return 1;
        }
        int ret = AimCore.enqueueScene(scene);

        if (ret == -4) {
            ballSettings.internalError = true;
            Analytics.logEvent("aimcore_internal_error");
            Analytics.mmkv.encode("internal_error", true);
        }

        // From here on, every return releases the scene by its identity first, so no scene is left
        // queued in AimCore.
        if (ret < 0) {
            AimCore.releaseScene(scene.getIdentity());
            return 2;
        }

        // The black frame is searched for only until confirmed. After that, frames go straight to
        // black frame removal.
        if (!blackFrameFound) {
            blackFrameEvent = AimCore.detectBlackFrame(scene.getIdentity());
            if (blackFrameEvent == null) {
                AimCore.releaseScene(scene.getIdentity());
                return 3;
            }

            Rect coordinate = blackFrameEvent.getCoordinate();
            if (coordinate == null) {
                AimCore.releaseScene(scene.getIdentity());
                return 4;
            }
            // Only a non-empty rectangle with left < 200 and top < 10 counts. Any other rectangle
            // leaves blackFrameFound false and ends in return 8.
            if (!coordinate.isEmpty() && coordinate.left < 200 && coordinate.top < 10) {
                // The first sighting only records the rectangle and the time. Confirmation needs a
                // later frame.
                if (blackFrameCoordinate == null) {
                    blackFrameCoordinate = coordinate;
                    lastDetectTime = System.currentTimeMillis();

                    AimCore.releaseScene(scene.getIdentity());
                    return 5;
                }

                // Stability check: the coordinate must be unchanged after at least 5 s
                if (System.currentTimeMillis() - lastDetectTime < 5000) {
                    AimCore.releaseScene(scene.getIdentity());
                    return 6;
                }
                // A moved rectangle replaces the recorded one and restarts the 5 s wait.
                if (!coordinate.equals(blackFrameCoordinate)) {
                    Logger.w("------------- black info: double check failed");
                    blackFrameCoordinate = coordinate;
                    lastDetectTime = System.currentTimeMillis();
                    AimCore.releaseScene(scene.getIdentity());
                    return 7;
                }

                blackFrameFound = true;
                // update for controller use
                FloatBallController controller = (FloatBallController) listener;
                controller.frameEvent = blackFrameEvent;

                Logger.i(new StringBuilder("BLACK FRAME INFO:").append(blackFrameEvent.toString()).toString());
            }
        }

        if (!blackFrameFound) {
            AimCore.releaseScene(scene.getIdentity());
            return 8;
        }

        // Remove the confirmed black frame from the image before detecting balls
        AimCore.removeBlackFrame(scene.getIdentity());

        // Detect balls and lengthen the track line
        BallsInfoEvent ballsInfoEvent = AimCore.lengthenLine(scene.getIdentity());
        // A scene category below 0 counts as no result.
        if (ballsInfoEvent != null && ballsInfoEvent.getSceneCategory() >= 0) {
            // On the first success, force the black frame to be checked again
            if (firstRun) {
                // blackFrameCoordinate and lastDetectTime are kept. The recheck therefore passes
                // on the next frame if the rectangle is unchanged and 5 s have passed since it was
                // recorded.
                firstRun = false;
                blackFrameFound = false;
            }

            FloatBallController controller = (FloatBallController) listener;
            if (Analytics.isAimEnabled()) {
                // trackLineAttached flips false to true only once, so the view is attached a single
                // time until the else branch clears it.
                if (controller.trackLineAttached.compareAndSet(false, true)) {
                    MainHandler.getInstance().handler.post(new AttachViewTask(controller.trackLineView));
                }

                controller.trackLineView.update(ballsInfoEvent, controller.frameEvent);
            }

        } else {
            FloatBallController controller = (FloatBallController) listener;
            // Flipping trackLineAttached back lets the next success post the attach again.
            if (controller.trackLineAttached.compareAndSet(true, false)) {
                controller.trackLineView.remove();
            }

        }
        AimCore.releaseScene(scene.getIdentity());
        return 0;
    }
}
