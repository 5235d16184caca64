/* Stand-in for the Mobile Ads SDK's banner view (stubs/): an empty FrameLayout; a(request) reports
   loaded (f()) to the listener on the main looper, or c(error) for a null request. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.c.b.d.a.c_2;
import c.c.b.d.a.e_2;
import c.c.b.d.a.k;
import c.c.b.d.e.a.vm;

public class AdView extends FrameLayout {
    public c_2 listener;
    public e_2 lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(c_2 l) {
        listener = l;
    }

    public void a(e_2 request) {
        lastRequest = request;
        c_2 l = listener;
        if (l == null) {
            return;
        }
        vm.a.post(() -> {
            if (request == null) {
                l.c(new k(1, "Ad request is null"));
            } else {
                l.f();
            }
        });
    }
}
