/* Stand-in for the Mobile Ads SDK's app-open ad (stubs/): loads locally (an empty unit id is an
   error) and "shows" by reporting shown then dismissed; results are posted to the main looper. */
package c.c.b.d.a.y;

import android.app.Activity;
import android.content.Context;

import c.c.b.d.a.e_2;
import c.c.b.d.a.j;
import c.c.b.d.a.k;
import c.c.b.d.a.p;
import c.c.b.d.e.a.a1;
import c.c.b.d.e.a.dd;
import c.c.b.d.e.a.vm;

public class a_2 {
    public final String unitId;
    public final p info;
    public j callback;

    public a_2(String unitId) {
        this.unitId = unitId;
        info = new p(new a1(dd.ADAPTER));
    }

    public static void b(Context context, String unitId, e_2 request, b_2 loadCallback) {
        vm.a.post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                loadCallback.a(new k(1, "Ad unit id is empty"));
            } else if (request == null) {
                loadCallback.a(new k(1, "Ad request is null"));
            } else {
                loadCallback.b(new a_2(unitId));
            }
        });
    }

    public void c(j cb) {
        callback = cb;
    }

    public p a() {
        return info;
    }

    public void e(Activity activity) {
        j cb = callback;
        if (cb == null) {
            return;
        }
        vm.a.post(() -> {
            if (activity == null) {
                cb.b(new c.c.b.d.a.a_2(0, "Activity is null"));
                return;
            }
            cb.c();
            cb.a();
        });
    }
}
