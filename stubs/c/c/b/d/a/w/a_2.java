/* Stand-in for the Mobile Ads SDK's adapter status (stubs/): a() description, b() latency. */
package c.c.b.d.a.w;

public class a_2 {
    public final String description;
    public final int latency;

    public a_2(String description, int latency) {
        this.description = description;
        this.latency = latency;
    }

    public String a() {
        return description;
    }

    public int b() {
        return latency;
    }
}
