package info.galvidor.luckycat.eightball;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.d.a.e_2;
import c.c.b.d.a.j;
import c.c.d.v.d_2;
import c.c.d.v.q.l;

import com.orhanobut.logger.Logger;

import app.ui.activity.FlashAdLoadCallback;
import app.ui.activity.FlashAdRunnable;

import aim.detect.NullListener;
import aim.detect.SettingsManager;

public class FlashActivity extends AppCompatActivity {
    public c.c.b.d.a.y.a_2 appOpenAd;
    public Handler handler;

    /**
     * a() drops the ad and schedules the main screen; b() only drops the reference and does not
     * navigate from here.
     */
    public j adCallback = new j(){
        @Override
        public void a() {
            appOpenAd = null;
            goToMainAfterDelay();
        }

        @Override
        public void b(c.c.b.d.a.a_2 adError) {
            appOpenAd = null;
        }

        @Override
        public void c() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        handler = new Handler();

        // fetch the remote settings and activate them
        c.c.d.v.j remoteConfig = SettingsManager.getInstance().settings;
        l fetchHandler = remoteConfig.g;
        long minFetchInterval = fetchHandler.i.c.getLong("minimum_fetch_interval_in_seconds", l.a);
        fetchHandler.g.b().continueWithTask(fetchHandler.e, new c.c.d.v.q.d_2(fetchHandler, minFetchInterval))
                .onSuccessTask(c.c.d.v.b_2.a).onSuccessTask(remoteConfig.c_4, new d_2(remoteConfig))
                .addOnCompleteListener(this, NullListener.INSTANCE);

        // At or below the launch threshold no ad is loaded and the main screen follows after the
        // normal delay.
        if(!FLApp.isStartCountOverLimit(this)){
            Logger.i("[start]no show ad");
            goToMainAfterDelay();
        }else{
            e_2.a_2 requestBuilder = new e_2.a_2();
            e_2 adRequest = new e_2(requestBuilder);
            c.c.b.d.a.y.a_2.b(
                    this,
                    getString(R.string.gads_flash_id),
                    adRequest,
                    new FlashAdLoadCallback(this));


            // Milliseconds, as postDelayed takes them; a missing or non-positive remote value
            // falls back to 5000 ms.
            long delay = SettingsManager.getInstance().settings.a("flash_ad_delay_time");
            if(delay <= 0){
                delay = 5000;
            }

            handler.postDelayed(new FlashAdRunnable(this), delay);
        }
    }

    public final void goToMainAfterDelay(){
        long delay;
        // Past the threshold the wait drops to 1 ms; otherwise remote "flash_delay_time", or 1500
        // ms when it is missing or non-positive.
        if(!FLApp.isStartCountOverLimit(this)) {
            delay = SettingsManager.getInstance().settings.a("flash_delay_time");
            if(delay <= 0){
                delay = 1500;
            }
        }
        else{
            delay = 1;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(FlashActivity.this, MainActivity.class);
                startActivity(i);
                // Finishing keeps the splash screen out of the back stack.
                finish();
            }
        }, delay);


    }


}
