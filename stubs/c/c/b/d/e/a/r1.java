/* Stand-in for the Mobile Ads SDK's initialiser (stubs/): singleton holding the init state, the queued
   init listeners and the settings manager; no ad network. */
package c.c.b.d.e.a;

import android.content.Context;

import c.c.b.d.a.w.b_2;
import c.c.b.d.a.w.c_2;

import java.util.ArrayList;

public class r1 {
    /** The singleton; tests may set it to null to start afresh. */
    public static r1 instance;

    public final Object c_4 = new Object();
    public final ArrayList<c_2> b = new ArrayList<>();
    /** e: initialising; f: initialised. */
    public boolean e;
    public boolean f;
    public md d;
    public o1 h;

    public static synchronized r1 a() {
        if (instance == null) {
            instance = new r1();
        }
        return instance;
    }

    public void d(Context context) {
        if (d == null) {
            d = new md();
        }
    }

    public String b() {
        return "stand-in-1.0";
    }

    /** The init status: one entry per adapter the manager reports. */
    public b_2 c() {
        return new b_2(d.c());
    }
}
