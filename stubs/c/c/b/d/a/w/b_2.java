/* Stand-in for the Mobile Ads SDK's initialisation status (stubs/): a() = adapter name -> status. */
package c.c.b.d.a.w;

import java.util.Map;

public class b_2 {
    public final Map<String, a_2> statuses;

    public b_2(Map<String, a_2> statuses) {
        this.statuses = statuses;
    }

    public Map<String, a_2> a() {
        return statuses;
    }
}
