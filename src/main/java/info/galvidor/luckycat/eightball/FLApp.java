package info.galvidor.luckycat.eightball;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.RemoteException;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import c.b.a.a.e_2;
import c.c.b.d.e.a.d3;
import c.c.b.d.e.a.dd;
import c.c.b.d.e.a.n1;
import c.c.b.d.e.a.o1;
import c.c.b.d.e.a.q1;
import c.c.b.d.e.a.r1;
import c.c.b.d.e.a.v2;
import c.c.b.d.e.a.vm;
import c.c.b.d.e.a.zc;
import c.c.d.g;
import c.c.d.v.j;
import c.c.d.v.o;
import c.c.d.v.p;
import c.c.d.v.q.k;

import com.appsflyer.AppsFlyerLib;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.ssystudio.aimmaster.aimcore.AimCore;
import com.tencent.mmkv.MMKV;

import aim.detect.SettingsManager;
import app.analytics.AppContextHolder;
import app.analytics.AppsFlyerListener;
import app.ui.activity.AdapterStatusLogger;

import core.common.Analytics;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FLApp extends MultiDexApplication {
    /**
     * Assigned first thing in onCreate; volatile so reads from other threads see the assigned
     * application.
     */
    public static volatile FLApp instance;

    /**
     * True once the stored launch count exceeds remote "ad_max_start_count". A missing or
     * non-positive value falls back to 10, so with the default ads start on the 11th launch.
     */
    public static boolean isStartCountOverLimit(Context context){
        SharedPreferences sp = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        // Stored as an int and widened to long to compare with the remote value.
        long startCount = sp.getInt("app_start_count", 0);
        long thresh = SettingsManager.getInstance().settings.a("ad_max_start_count");
        if(thresh <= 0){
            thresh = 10;
        }

        return startCount > thresh;
    }

    @Override public void onCreate() {
        super.onCreate();

        instance = this;

        Logger.addLogAdapter(new AndroidLogAdapter());

        // A failure while setting up logging is printed and ignored so startup continues.
        try{
            c.b.a.a.c_2.b_2 errorBuilder = new c.b.a.a.c_2.b_2(null);
            errorBuilder.g = 7;
            // 620 * 1024 = 634880.
            errorBuilder.f = 620 * 1024;
            errorBuilder.d = getFilesDir().getAbsolutePath();
            errorBuilder.e = "error.log";
            errorBuilder.c_4 = "8Ball";
            c.b.a.a.c_2 errConfig = errorBuilder.a();
            c.b.a.a.a_2 errorHandler = new c.b.a.a.a_2(errConfig);
            errorHandler.a = 5;
            Logger.addLogAdapter(errorHandler);

            // 创建一般log的配置
            e_2.b_2 logBuilder = new e_2.b_2(null);
            logBuilder.d = getFilesDir().getAbsolutePath();
            logBuilder.e = "log.log";
            logBuilder.c_4 = "8Ball";
            logBuilder.g = 4;
            logBuilder.h = 1;
            logBuilder.f = 7;

            e_2 logConfig = logBuilder.a();
            c.b.a.a.a_2 logHandler = new c.b.a.a.a_2(logConfig);
            logHandler.a = 5;
            Logger.addLogAdapter(logHandler);
        }catch (Exception e){
            e.printStackTrace();
        }
        // AppsFlyer
        String appsKey = getString(R.string.af_dev_key);
        // The flag is checked and set before init, so AppsFlyer starts at most once while it stays
        // set.
        if (!AppContextHolder.initialized) {
            AppContextHolder.initialized = true;
            AppContextHolder.appContext = getApplicationContext();
            AppsFlyerListener listener = new AppsFlyerListener();
            AppsFlyerLib.getInstance().init(appsKey, listener, getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(this);
        }

        Analytics.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // MMKV must be initialized before mmkvWithID opens the "app_settings" store.
        MMKV.initialize(this);
        Analytics.mmkv = MMKV.mmkvWithID("app_settings", 2);

        // remote settings with a one hour minimum fetch interval
        SettingsManager settingsManager = SettingsManager.getInstance();
        g firebaseApp = g.b();
        firebaseApp.a();
        settingsManager.settings = firebaseApp.g_2.a(p.class).c();
        o.b_2 configBuilder = new o.b_2();
        configBuilder.a = 3600L;
        o configSettings = new o(configBuilder, null);
        j remoteConfig = settingsManager.settings;
        Tasks.call(remoteConfig.c_4, new c.c.d.v.a_2(remoteConfig, configSettings));

        // default values from res/xml/remote_config_defaults
        j defaultsConfig = settingsManager.settings;
        Context configContext = defaultsConfig.a;
        HashMap<String, String> defaults = new HashMap<>();
        // Labelled block: a break ends parsing and keeps entries already collected; only parser
        // and IO exceptions fall through to the error log at its end.
        parseDefaults: {
            Exception error;
            XmlResourceParser xml = null;
            try {
                Resources resources = configContext.getResources();
                if (resources == null) {
                    Log.e("FirebaseRemoteConfig",
                            "Could not find the resources of the current context while trying to set defaults from an XML.");
                    // Without resources the defaults map stays empty and an empty map is stored
                    // below.
                    break parseDefaults;
                }
                xml = resources.getXml(R.xml.remote_config_defaults);
                int eventType = xml.getEventType();
                String currentTag = null;
                String key = null;
                String value = null;
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            // An entry lacking a key or value is dropped with a warning; if a tag
                            // repeats inside one entry, the last text wins.
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // Reset so a value from one entry never pairs with the next entry's
                            // key.
                            key = null;
                            value = null;
                        }
                        // Cleared on every end tag so whitespace text between elements is never
                        // taken as a key or value.
                        currentTag = null;
                    } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                        switch (currentTag) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
                // Normal end of document skips the error log below.
                break parseDefaults;
            } catch (XmlPullParserException e) {
                error = e;
            } catch (IOException e) {
                error = e;
            } finally {
                if (xml != null) xml.close();
            }
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", error);
        }
        // A JSON failure logs and leaves this block without storing anything.
        storeDefaults: {
            k defaultsContainer;
            try {
                Date containerTime = k.a;
                JSONArray emptyArray = new JSONArray();
                JSONObject emptyObject = new JSONObject();
                JSONObject configs = new JSONObject(defaults);
                defaultsContainer = new k(configs, containerTime, emptyArray, emptyObject);
            } catch (JSONException e) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
                Tasks.forResult(null);
                break storeDefaults;
            }
            defaultsConfig.f.c(defaultsContainer).onSuccessTask(c.c.d.v.c_2.a);
        }

        // check start count
        SharedPreferences prefs = getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        int startCount = prefs.getInt("app_start_count", 0);
        // Capped at 10000 so the counter stops growing; every value past the ad threshold behaves
        // the same.
        if (startCount < 10000) {
            prefs.edit().putInt("app_start_count", startCount+1).apply();
        }

        // 初始化广告
        AdapterStatusLogger logger = new AdapterStatusLogger(this);
        r1 adsManager = r1.a();
        // Under the lock on c_4: if e is set the logger is only queued, if f is set it is called
        // at once with c(), otherwise e is set and this call runs the setup.
        synchronized (adsManager.c_4) {
            if (adsManager.e) {
                r1.a().b.add(logger);
            } else if (adsManager.f) {
                logger.a(adsManager.c());
            } else {
                adsManager.e = true;
                r1.a().b.add(logger);
                try {
                    if (zc.a == null) {
                        zc.a = new zc();
                    }
                    zc.a.a(this, null);
                    adsManager.d(this);
                    adsManager.d.h1(new q1(adsManager));
                    adsManager.d.V0(new dd());
                    adsManager.d.b();
                    adsManager.d.a2(null, new c.c.b.d.c.b_2<>(null));
                    d3.a(this);
                    v2<Boolean> initFlag = d3.c3;
                    if (!c.c.b.d.e.a.b_2.a.d.a(initFlag).booleanValue() && !adsManager.b().endsWith("0")) {
                        c.c.b.d.a.v.a_2.t3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsManager.h = new o1(adsManager);
                        vm.a.post(new n1(adsManager, logger));
                    }
                } catch (RemoteException e) {
                    c.c.b.d.a.v.a_2.V3("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        AudienceNetworkAds.initialize(this);

        // AimCore
        AimCore.nInit(this);

        Logger.d("FLApp::onCreate");

        // dp转像素单位
        Logger.i("di:"+getResources().getDisplayMetrics());
        final float scale = getResources().getDisplayMetrics().density;

        // Convert the dps to pixels, based on density scale
        int mNotInGameIconSize = (int) (60 * scale + 0.5f);
        Logger.i("x:"+(float) mNotInGameIconSize);

    }
}
