/* Stand-in for Facebook Audience Network (stubs/): initialize only logs; no ad network. */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.d("AudienceNetworkAds", "initialize: stand-in, no ad network");
    }
}
