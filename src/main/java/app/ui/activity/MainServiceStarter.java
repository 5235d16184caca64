package app.ui.activity;

import android.content.Intent;

import info.galvidor.luckycat.eightball.MainActivity;
import info.yingjue.ball.service.YJGameService;

import java.util.Objects;

public final class MainServiceStarter implements Runnable {
    public final MainActivity activity;

    public MainServiceStarter(MainActivity activity2) {
        this.activity = activity2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity activity2 = this.activity;
        Objects.requireNonNull(activity2);
        Intent intent = YJGameService.captureIntent;
        // The service is started before the activity finishes, and a started service keeps running
        // after the activity ends.
        activity2.startService(new Intent(activity2, YJGameService.class));
        activity2.finish();
    }
}
