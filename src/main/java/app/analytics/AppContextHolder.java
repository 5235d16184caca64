/*
 * Process-wide static slots for an application context and an initialized flag, both starting
 * empty.
 */
package app.analytics;

import android.content.Context;

public class AppContextHolder {
    public static boolean initialized = false;
    public static Context appContext;
}
