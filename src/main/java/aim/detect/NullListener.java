package aim.detect;

import c.c.b.d.g.c_2;

/**
 * Stateless shared instance; reuse INSTANCE rather than creating new ones.
 */
public final class NullListener implements c_2 {
    public static final NullListener INSTANCE = new NullListener();
}
