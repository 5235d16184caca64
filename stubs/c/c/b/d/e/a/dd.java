/* Stand-in for the Mobile Ads SDK's adapter source (stubs/): the one adapter entry, the stand-in itself. */
package c.c.b.d.e.a;

import c.c.b.d.a.w.a_2;

import java.util.HashMap;
import java.util.Map;

public class dd {
    public static final String ADAPTER = "com.google.android.gms.ads.MobileAds";

    public Map<String, a_2> a() {
        Map<String, a_2> m = new HashMap<>();
        m.put(ADAPTER, new a_2("Stand-in Mobile Ads SDK: no ad network", 0));
        return m;
    }
}
