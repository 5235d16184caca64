/*
 * Keeps named observers and calls each of them with an event name and a value. Observers are held
 * through soft references keyed by getName, so one name maps to at most one observer, and one the
 * collector has cleared is skipped. Both methods lock the broadcaster, so observers run on the
 * notifying thread while that lock is held.
 */
package aim.detect;

import android.os.Build;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StateBroadcaster {
    public Map<String, SoftReference<StateObserver>> observers = new HashMap<>(4);

    public interface StateObserver {
        String getName();
        void onStateChanged(StateBroadcaster provider, String state, Object value);
    }

    synchronized public void addObserver(StateObserver observer) {
        String name = observer.getName();
        // Either branch leaves the new observer as the only entry for its name.
        if (observers.containsKey(name)) {
            //key存在
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                observers.replace(name, new SoftReference<>(observer));
            } else {
                observers.put(name, new SoftReference<>(observer));
            }
        } else {
            //key不存在
            observers.put(name, new SoftReference<>(observer));
        }
    }

    synchronized public void notifyObservers(String event, Object value) {
        Iterator<Map.Entry<String, SoftReference<StateObserver>>> it = observers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, SoftReference<StateObserver>> entry = it.next();
            SoftReference<StateObserver> ref = entry.getValue();
            // Entries whose referent has been cleared stay in the map but are skipped.
            if (ref != null && ref.get() != null)
                ref.get().onStateChanged(this, event, value);
        }
    }
}
