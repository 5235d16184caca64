package info.galvidor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.permission.PermissionRequester;

import core.common.Analytics;

import com.orhanobut.logger.Logger;

import info.galvidor.luckycat.eightball.FLApp;
import info.yingjue.ball.service.YJGameService;

public class RequestScreenCaptureActivity extends AppCompatActivity {

    /**
     * Set only on RESULT_OK and never cleared here; MainActivity reads a non-null value as capture
     * already granted.
     */
    public static Intent captureIntent;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionRequester requester = PermissionRequester.getInstance();

        // A dismissed capture dialog reports RESULT_CANCELED and takes the denied branch.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            Logger.i("Screencapture permission granted");

            captureIntent = data;
            YJGameService.captureIntent = data;

            if (Analytics.canDrawOverlays(FLApp.instance)) {
                PermissionRequester.PermissionCallback callback = requester.callback;
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                // Overlay permission is still missing, ask for it next
                Context context = FLApp.instance;
                // Started from the application context, which has no task of its own, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                Intent intent = new Intent(context, RequestOverlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        } else {
            Logger.w("Screencapture permission denied");
            // User denied the capture
            PermissionRequester.PermissionCallback callback = requester.callback;
            if (callback != null) {
                callback.onDenied();
            }
        }
        finish();
// 去除系统闪屏
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        // getSystemService can return null; then no request is started.
        if (mediaProjectionManager != null) {
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 101);
        }
// 去除系统闪屏
        overridePendingTransition(0, 0);
    }
}
