/*
 * Fills or clears FlashActivity.appOpenAd. One method logs the error and clears it. The other
 * stores the received object there, passes activity.adCallback to its c method, and logs the
 * mediation adapter class name. FlashAdRunnable later reads appOpenAd to choose between showing it
 * and moving on.
 */
package app.ui.activity;

import android.os.RemoteException;
import android.util.Log;

import c.c.b.d.a.k;
import c.c.b.d.a.p;
import c.c.b.d.a.y.a_2;
import c.c.b.d.a.y.b_2;
import c.c.b.d.e.a.a1;

import core.common.Analytics;

import com.orhanobut.logger.Logger;

import info.galvidor.luckycat.eightball.FlashActivity;

public class FlashAdLoadCallback extends b_2 {
    public final FlashActivity activity;

    public FlashAdLoadCallback(FlashActivity flashActivity) {
        this.activity = flashActivity;
    }

    @Override
    public void a(k loadAdError) {
        Logger.e(loadAdError.b);
        // Clearing the field sends FlashAdRunnable down its delay path.
        this.activity.appOpenAd = null;
    }

    @Override
    public void b(Object obj) {
        a_2 loadedAd = (a_2) obj;
        activity.appOpenAd = loadedAd;
        activity.appOpenAd.c(activity.adCallback);
        p responseInfo = activity.appOpenAd.a();

        String adapterClassName = null;
        try {
            a1 delegate = responseInfo.a;
            if (delegate != null) {
                adapterClassName = delegate.b();
            }
        } catch (RemoteException e) {
            c.c.b.d.a.v.a_2.C3("Could not forward getMediationAdapterClassName to ResponseInfo.", e);
        }
        Log.d("8Ball", "MediationAdapterClassName:" + adapterClassName);
        Analytics.logEvent(adapterClassName);
    }
}
