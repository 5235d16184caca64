package app.ui.activity;

import info.galvidor.luckycat.eightball.FlashActivity;

public final class FlashAdRunnable implements Runnable {
    public final FlashActivity activity;

    public FlashAdRunnable(FlashActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FlashActivity activity = this.activity;
        // If no ad has loaded by the time this runs, the failure is logged and the app goes on to
        // the main screen.
        if (activity.appOpenAd == null) {
            c.c.b.e.a_2.S("admob_load_fail_delay");
            c.d.a.f.b("admob_load_fail_delay");
            activity.goToMainAfterDelay();
            return;
        }
        c.c.b.e.a_2.S("admob_show");
        c.d.a.f.c("admob_show");
        // Otherwise the loaded ad receives this activity.
        activity.appOpenAd.e(activity);
    }
}
