/* Stand-in for Remote Config's config container (stubs/): the values c and their fetch time d. */
package c.c.d.v.q;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class k {
    /** Fetch time of containers that were never fetched (defaults). */
    public static final Date a = new Date(0L);

    public final JSONObject c;
    public final Date d;

    /** Keeps its own copy of the configs; the experiments and personalization are not used here. */
    public k(JSONObject configs, Date fetchTime, JSONArray experiments, JSONObject personalization)
            throws JSONException {
        c = new JSONObject(configs.toString());
        d = fetchTime;
    }
}
