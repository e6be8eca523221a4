// Stand-in for the app's backend server: the ad eCPM report path of the main service.
package com.obraren.backend;

import org.json.JSONObject;

/**
 * Each report is kept in state "adStat" (device id + "/" + ad type -> last eCPM).
 */
final class MainRoutes {

    private MainRoutes() {
    }

    static void install() {
        BackendStandIn.addPath("/amuse-account/api/watchAdVideo/adStat", call -> {
            JSONObject data = call.data();
            if (!data.has("ecpm")) {
                throw new BackendStandIn.Fail(4001, "缺少ecpm");
            }
            BackendStandIn.state("adStat").put(call.deviceId() + "/" + data.optInt("type"), data.getDouble("ecpm"));
            return new JSONObject().put("ecpm", data.getDouble("ecpm"));
        });
    }
}
