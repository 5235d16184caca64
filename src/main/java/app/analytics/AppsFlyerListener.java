/*
 * Receives AppsFlyer attribution callbacks and only writes them to Logger: a debug line per data
 * key, or an error line on failure.
 */
package app.analytics;

import com.appsflyer.AppsFlyerConversionListener;
import com.orhanobut.logger.Logger;

import java.util.Map;

/**
 * Logs attribution results through Logger. Values are concatenated, so a null value appears as
 * "null".
 */
public final class AppsFlyerListener implements AppsFlyerConversionListener {

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {
        // Each key is looked up again in the map, so every pair is logged once per callback, in
        // the map's iteration order.
        for (String key : conversionData.keySet()) {
            Logger.d("attribute: " + key + " = " + conversionData.get(key));
        }
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        Logger.e("error onAttributionFailure : " + errorMessage);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) { // 获取安装归因的数据对象
        // Values here are objects and are printed through their string form.
        for (String attrName : conversionData.keySet()) {
            Logger.d("attribute: " + attrName + " = " + conversionData.get(attrName));
        }
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        Logger.e("error getting conversion data: " + errorMessage);
    }
}
