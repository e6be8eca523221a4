// Stand-in for the app's backend server: the ad paths (position strategies, high-ecpm ad pools, splash ecpm upload).
package com.obraren.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Position strategies live in state "adPosition" (position id -> strategy JSON) and pools in state
 * "adPool" (pool id -> pool JSON). The server starts with the positions its operators configured:
 * the app's splash position "1" served by one CSJ splash source. Add or change one with
 * {@link #putPosition(String, JSONObject)} / {@link #putPool(String, JSONObject)}.
 */
public final class AdConfigRoutes {

    /** Ad type of a splash source, as the SDK's AdType.SPLASH. */
    static final int AD_TYPE_SPLASH = 5;

    private AdConfigRoutes() {
    }

    static void install() {
        // A position's strategy; an unknown position is a business error.
        BackendStandIn.addPath("/scenead_config_service/api/adPosition/config", call -> {
            String adPositionId = call.query.get("adPositionId");
            Object config = positions().get(adPositionId == null ? "" : adPositionId);
            if (config == null) {
                throw new BackendStandIn.Fail(4101, "广告位" + adPositionId + "未配置");
            }
            return new JSONObject(config.toString());
        });
        // Every configured pool; a pool without sources is answered among the error pools.
        BackendStandIn.addPath("/scenead_config_service/api/adPool/highEcpm", call -> {
            JSONArray pools = new JSONArray();
            JSONArray errorPools = new JSONArray();
            for (Object value : BackendStandIn.state("adPool").values()) {
                JSONObject pool = new JSONObject(value.toString());
                JSONArray sources = pool.optJSONArray("adConfig");
                if (sources == null || sources.length() == 0) {
                    errorPools.put(pool.put("errorMsg", "广告池" + pool.optString("adPoolId") + "没有广告源"));
                } else {
                    pools.put(pool);
                }
            }
            return new JSONObject().put("poolConfigs", pools).put("errorPoolConfigs", errorPools);
        });
        // The ecpm of the splash ad a device was last shown.
        BackendStandIn.addPath("/vipgift-account/api/ecpm/splashScreen", call -> {
            if (!call.data().has("ecpm")) {
                throw new BackendStandIn.Fail(4102, "缺少ecpm");
            }
            BackendStandIn.state("splashEcpm").put(call.deviceId(), call.data().getDouble("ecpm"));
            return null;
        });
    }

    private static Map<String, Object> positions() {
        Map<String, Object> positions = BackendStandIn.state("adPosition");
        if (positions.isEmpty()) {
            try {
                positions.put("1", new JSONObject()
                        .put("stgId", "stg_splash")
                        .put("adPosName", "开屏")
                        .put("adPositionType", AD_TYPE_SPLASH)
                        .put("adConfig", new JSONArray().put(new JSONObject()
                                .put("adSource", "CSJ").put("adId", "887000001").put("adType", AD_TYPE_SPLASH)
                                .put("priorityS", 1).put("weightL", 1).put("ecpm", 10))).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return positions;
    }

    public static void putPosition(String adPositionId, JSONObject config) {
        positions().put(adPositionId, config.toString());
    }

    public static void putPool(String adPoolId, JSONObject pool) {
        BackendStandIn.state("adPool").put(adPoolId, pool.toString());
    }
}
