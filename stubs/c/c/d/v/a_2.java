/* Stand-in for Remote Config's set-settings work (stubs/): stores the minimum fetch interval in the fetch metadata. */
package c.c.d.v;

import java.util.concurrent.Callable;

public class a_2 implements Callable<Void> {
    private final j config;
    private final o settings;

    public a_2(j config, o settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        // Stores only the interval; the library also stores a fetch timeout.
        config.g.i.c.edit().putLong("minimum_fetch_interval_in_seconds", settings.a).apply();
        return null;
    }
}
