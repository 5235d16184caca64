package info.galvidor.luckycat.eightball;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.d.a.e_2;
import c.c.b.d.a.k;

import com.google.android.gms.ads.AdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.orhanobut.logger.Logger;

import app.permission.PermissionRequester;
import app.ui.activity.ExitDialogListener;
import app.ui.activity.InstallGameClickListener;
import app.ui.activity.MainServiceStarter;

import core.common.Analytics;

import info.galvidor.activity.RequestScreenCaptureActivity;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    public final static int noAnimation =0;

    /**
     * Both listeners continue to launchOrInstallGame on grant and differ only in how a denial is
     * reported.
     */
    public class OverlayPermissionListener implements PermissionRequester.PermissionCallback {
        public Context context = null;
        public OverlayPermissionListener(Context ctx) {
            context = ctx;
        }
        @Override
        public void onGranted() {
            launchOrInstallGame();
        }

        @Override
        public void onDenied() {
            Toast.makeText(context, R.string.dlg_permission_overlay_message, Toast.LENGTH_LONG).show();
        }

    }
    public class GamePermissionListener implements PermissionRequester.PermissionCallback {
        public Context context = null;
        public GamePermissionListener(Context ctx) {
            context = ctx;
        }
        @Override
        public void onGranted() {
            launchOrInstallGame();
        }

        @Override
        public void onDenied() {
            String at = "Permission denied";
            Toast.makeText(context, at, Toast.LENGTH_LONG).show();

            Logger.w(at);
        }

    }

    /**
     * Uses getPackageInfo as the install check: it throws when the package is absent, and any
     * exception counts as not installed.
     */
    public final void launchOrInstallGame(){
        String gamePackage = "com.miniclip.eightballpool";
        boolean isAppInstalled = false;
        try {
             getPackageManager().getPackageInfo(gamePackage, 0);
            isAppInstalled = true;
        } catch (Exception e) {
        }

        if(isAppInstalled){
            // ok to start with the button now
            startActivity(getPackageManager().getLaunchIntentForPackage(gamePackage));
            // Deferred 1000 ms on the main handler, after the game launch has been requested.
            handler.postDelayed(new MainServiceStarter(this), 1000);
        } else {
            // start install page
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setCancelable(true);
            builder.setMessage(R.string.install_info);
            InstallGameClickListener installListener = new InstallGameClickListener(this, gamePackage);
            builder.setPositiveButton(R.string.install, installListener);
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    public Handler handler;
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        handler = new Handler();

        findViewById(R.id.start_game_btn).setOnClickListener(this);

        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_rate).setOnClickListener(this);

        adView = findViewById(R.id.ad_banner);
        adView.setAdListener(new c.c.b.d.a.c_2() {
            @Override public void z() {
            }
            @Override public void f() {
            }
            @Override public void c(k loadAdError) {
            }
            @Override public void b() {
            }
            @Override
            public void g() {
            }

        });

    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_game_btn:{

                // Going straight on needs both canDrawOverlays and a stored capture result;
                // canDrawOverlays alone leads to the capture request, whose grant callback then continues.
                if (Analytics.canDrawOverlays(this) &&
                        RequestScreenCaptureActivity.captureIntent != null) {
                    launchOrInstallGame();
                } else {
                    if (Analytics.canDrawOverlays(this)) {
                        // GamePermissionListener calls launchOrInstallGame on grant and only shows
                        // a toast on denial.
                        PermissionRequester.getInstance().requestCapturePermission
                                (new GamePermissionListener(this));
                    } else {
                        // need permission: draw overlay
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                        builder.setCancelable(false);
                        builder.setMessage(R.string.dlg_permission_overlay_message);
                        ExitDialogListener exitListener = new ExitDialogListener(this);
                        builder.setPositiveButton(R.string.OK, exitListener);
                        builder.show();
                    }
                }

            } break; case R.id.btn_share: {
                try{
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(sendIntent, "Share"));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } break; case R.id.btn_rate: {
                String package_id =  getPackageName();
                try {
                    // market: URIs need a store app to handle them; without one startActivity
                    // throws and the web page opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+package_id)));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+package_id)));
                }
            }

        }
    }


    public AdView adView;
    @Override public void onResume() {
        super.onResume();
        // A banner is requested on every resume, but only past the launch threshold; below it the
        // banner view gets no request.
        if (FLApp.isStartCountOverLimit(this)) {
            e_2.a_2 requestBuilder = new e_2.a_2();
            e_2 adRequest = new e_2(requestBuilder);
            adView.a(adRequest);
        }
    }

}
