/*
 * Starts YJGameService from the main activity and then finishes it; the start is requested while
 * the activity is still alive.
 */
package app.ui.activity;

import android.content.Intent;

import info.galvidor.luckycat.eightball.MainActivity;
import info.yingjue.ball.service.YJGameService;

public final class MainServiceStarter implements Runnable {
    public final MainActivity activity;

    public MainServiceStarter(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        activity.startService(new Intent(activity, YJGameService.class));
        activity.finish();
    }
}
