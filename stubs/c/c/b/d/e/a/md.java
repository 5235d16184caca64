/* Stand-in for the Mobile Ads SDK's settings manager (stubs/): r1's field d; initialises locally and
   tells the listener set with h1. */
package c.c.b.d.e.a;

import android.os.RemoteException;

import c.c.b.d.a.w.a_2;

import java.util.HashMap;
import java.util.Map;

public class md {
    public q1 listener;
    public dd adapters;
    public String appId;
    public boolean ready;

    public void h1(q1 l) throws RemoteException {
        listener = l;
    }

    public void V0(dd d) throws RemoteException {
        adapters = d;
    }

    /** Finishes initialising and calls the listener. */
    public void b() throws RemoteException {
        ready = true;
        if (listener != null) {
            listener.a();
        }
    }

    public void a2(String id, c.c.b.d.c.b_2<?> wrapper) throws RemoteException {
        appId = id;
    }

    /** Adapter statuses: those of the adapter source once ready, else none. */
    public Map<String, a_2> c() {
        return ready && adapters != null ? adapters.a() : new HashMap<>();
    }
}
