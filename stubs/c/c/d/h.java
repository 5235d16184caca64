/* Stand-in for FirebaseApp's component container (stubs/): a(type) gives the app's one instance of type. */
package c.c.d;

import android.content.Context;

import c.c.d.v.p;

public class h {
    private final Context context;
    private p remoteConfig;

    h(Context context) {
        this.context = context;
    }

    public synchronized <T> T a(Class<T> type) {
        if (type != p.class) {
            // The library's component container returns null for an unregistered type; this stub
            // throws.
            throw new IllegalArgumentException("No component of type " + type.getName());
        }
        if (remoteConfig == null) {
            remoteConfig = new p(context);
        }
        return type.cast(remoteConfig);
    }
}
