package app.analytics;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * Logs attribution results through c.d.a.f. Values are concatenated, so a null value appears as
 * "null".
 */
public final class AppsFlyerListener implements AppsFlyerConversionListener {

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {
        for (String key : conversionData.keySet()) {
            c.d.a.f.a("attribute: " + key + " = " + conversionData.get(key));
        }
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        // A failure is logged once, with the message appended to the prefix.
        c.d.a.f.b(c.a.c.a.a_2.q("error onAttributionFailure : ", errorMessage));
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) { // 获取安装归因的数据对象
        for (String attrName : conversionData.keySet()) {
            c.d.a.f.a("attribute: " + attrName + " = " + conversionData.get(attrName));
        }
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        c.d.a.f.b(c.a.c.a.a_2.q("error getting conversion data: ", errorMessage));
    }
}
