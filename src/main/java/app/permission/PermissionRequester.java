/*
 * Runs the steps needed before capture: a screen capture grant first, then the
 * draw-over-other-apps grant, then the stored callback's onGranted. Each step that needs the user
 * opens a request activity as a new task kept out of recents. The callback stays on the shared
 * instance after the call returns.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;

import core.common.Analytics;

import info.galvidor.activity.RequestOverlayActivity;
import info.galvidor.activity.RequestScreenCaptureActivity;
import info.galvidor.luckycat.eightball.FLApp;

public class PermissionRequester {
    /**
     * volatile so the double-checked getInstance sees a fully built instance.
     */
    public static volatile PermissionRequester instance = null;

    public PermissionCallback callback;

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    public static PermissionRequester getInstance() {
        if (instance == null) {
            synchronized (PermissionRequester.class) {
                // 多个线程如果同时检测到 null 的话，
                // 就会排队进入到这里
                if (instance == null) {
                    // 只有第一个线程才能进入到这里
                    instance = new PermissionRequester();
                    // 后续排队的线程走到上一层 if 时都直接返回了
                    // 而不再需要进入这个锁
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier callback. With no capture intent, the capture request screen opens. If
     * Analytics.canDrawOverlays is false, the overlay request opens. Otherwise onGranted runs at once.
     */
    public void requestCapturePermission(PermissionCallback callback) {
        this.callback = callback;

        // The application instance is used as the context, which is why the started activities
        // need FLAG_ACTIVITY_NEW_TASK.
        Context context = FLApp.instance;

        // A non-null captureIntent skips the capture request step, leaving only the overlay check.
        if (RequestScreenCaptureActivity.captureIntent != null) {
            if (!Analytics.canDrawOverlays(context)) {
                Intent intent = new Intent(context, RequestOverlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            } else {
                // Reads the field just set; a null callback skips the call.
                PermissionCallback cb = this.callback;
                if (cb != null) cb.onGranted();
            }
        } else {
            Intent intent = new Intent(context, RequestScreenCaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }
}
