// Stand-in for the Bytedance UROI SDK entry point: keeps the ad events it is given.
package z0;

import java.util.ArrayList;
import java.util.List;

public class AdEventReporter {

    private static final List<f1.AdEvent> events = new ArrayList<>();

    public static synchronized void onAdEvent(f1.AdEvent event) {
        events.add(event);
    }

    public static synchronized List<f1.AdEvent> getAdEvents() {
        return new ArrayList<>(events);
    }
}
