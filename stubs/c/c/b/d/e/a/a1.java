/* Stand-in for the Mobile Ads SDK's response delegate (stubs/): b() = the mediation adapter class name. */
package c.c.b.d.e.a;

import android.os.RemoteException;

public class a1 {
    public final String a;

    public a1(String adapterClassName) {
        a = adapterClassName;
    }

    public String b() throws RemoteException {
        return a;
    }
}
