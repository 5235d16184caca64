/*
 * With no ad stored, logs the failure and lets the activity continue after a delay; otherwise logs
 * and passes the activity to the ad's e method.
 */
package app.ui.activity;

import core.common.Analytics;

import com.orhanobut.logger.Logger;

import info.galvidor.luckycat.eightball.FlashActivity;

public final class FlashAdRunnable implements Runnable {
    public final FlashActivity activity;

    public FlashAdRunnable(FlashActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (activity.appOpenAd == null) {
            Analytics.logEvent("admob_load_fail_delay");
            Logger.e("admob_load_fail_delay");
            // Returns here so the null ad is never used.
            activity.goToMainAfterDelay();
            return;
        }
        Analytics.logEvent("admob_show");
        Logger.i("admob_show");
        activity.appOpenAd.e(activity);
    }
}
