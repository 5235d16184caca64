package info.galvidor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.permission.PermissionRequester;

import core.common.Analytics;

public class RequestOverlayActivity extends AppCompatActivity {

    public final static int noAnimation =0;
    public final static int requestCode = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code matches the one passed to startActivityForResult in onCreate; any other
        // code skips both callbacks but still finishes.
        if (requestCode == RequestOverlayActivity.requestCode) {
            if (Analytics.canDrawOverlays(this)) {
                Analytics.logEvent("float_permission_get");
                PermissionRequester.PermissionCallback callback = PermissionRequester.getInstance().callback;
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                PermissionRequester.PermissionCallback callback = PermissionRequester.getInstance().callback;
                if (callback != null) {
                    callback.onDenied();
                }
            }
        }
        // Finishes after every result, so this screen never stays up once the settings page
        // returns.
        finish();
// 去除系统闪屏
        overridePendingTransition(noAnimation,noAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overlay settings action exists only from API 23; below it nothing is started here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, requestCode);
        }
        // 去除系统闪屏
        overridePendingTransition(noAnimation,noAnimation);
    }

}
