// Stand-in for the app's backend server: the Sensors upload paths of the statistics (events, user properties).
package com.obraren.backend;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Events are kept in state "events" (event name -> properties, one line per upload), as the SDK's other
 * statistics path does; user properties in state "profile" (device id -> properties JSON).
 */
final class StatisticsRoutes {

    private StatisticsRoutes() {
    }

    static void install() {
        // Properties come AES-encrypted in "body" (flag true) or plain in "params".
        BackendStandIn.addPath("/commerce_shence_service/api/common/uploadShenceData", call -> {
            JSONObject data = call.data();
            String event = data.optString("eventName");
            if (event.isEmpty()) {
                throw new BackendStandIn.Fail(4004, "缺少eventName");
            }
            String properties = data.optBoolean("flag") ? SdkRoutes.decrypt(data.optString("body")) : String.valueOf(data.optJSONObject("params"));
            BackendStandIn.state("events").merge(event, properties, (a, b) -> a + "\n" + b);
            return null;
        });
        // "create": true sets only the properties the device does not have yet.
        BackendStandIn.addPath("/commerce_shence_service/api/common/uploadShenceUserProperty", call -> {
            JSONObject data = call.data();
            JSONObject params = data.optJSONObject("params");
            if (params == null) {
                throw new BackendStandIn.Fail(4006, "缺少params");
            }
            boolean once = data.optBoolean("create");
            synchronized (StatisticsRoutes.class) {
                Map<String, Object> profiles = BackendStandIn.state("profile");
                Object known = profiles.get(call.deviceId());
                JSONObject profile = known == null ? new JSONObject() : new JSONObject((String) known);
                for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                    String key = it.next();
                    if (!once || !profile.has(key)) {
                        profile.put(key, params.get(key));
                    }
                }
                profiles.put(call.deviceId(), profile.toString());
                return profile;
            }
        });
    }
}
