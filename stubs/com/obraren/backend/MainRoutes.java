// Stand-in for the app's backend server: the main service's ad eCPM report and ad shield config paths.
package com.obraren.backend;

import org.json.JSONObject;

/**
 * Each report is kept in state "adStat" (device id + "/" + ad type -> last eCPM). Ads are shielded for a
 * device only when state "advertShield" says so for its device id.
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
        BackendStandIn.addPath("/callshow-account/api/feature/shieldConfig", call ->
                new JSONObject().put("advertShield", Boolean.TRUE.equals(BackendStandIn.state("advertShield").get(call.deviceId()))));
    }
}
