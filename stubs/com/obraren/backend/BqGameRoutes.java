// Stand-in for the app's backend server: the mini-game (BaoQu) index data, game list, tabs and reports.
package com.obraren.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The index answers state "bqgame": exitPopupSwitch (boolean, false when unset). The mini-game SDK's own
 * paths answer state "bqgame" too: "gamelist" and "tabs" (JSON arrays, empty when unset); its reports
 * (binary packets, posted to the host itself in the debug build) are kept in "reports", a List of byte[].
 */
final class BqGameRoutes {

    private BqGameRoutes() {
    }

    static void install() {
        BackendStandIn.addPath("/scenead_core_service/api/bqgame/index", call -> new JSONObject()
                .put("exitPopupSwitch", Boolean.TRUE.equals(BackendStandIn.state("bqgame").get("exitPopupSwitch"))));
        BackendStandIn.addPath("/xyx_sdk/gamelist", call -> BackendStandIn.raw(new JSONObject().put("gamelist", list("gamelist"))));
        BackendStandIn.addPath("/xyx_sdk/classify_tabs", call -> BackendStandIn.raw(new JSONObject().put("tabs", list("tabs"))));
        BackendStandIn.addPath("/", call -> {
            @SuppressWarnings("unchecked")
            List<byte[]> reports = (List<byte[]>) BackendStandIn.state("bqgame").computeIfAbsent("reports", k -> new CopyOnWriteArrayList<byte[]>());
            reports.add(call.bytes);
            return null;
        });
    }

    private static JSONArray list(String key) throws Exception {
        return new JSONArray(String.valueOf(BackendStandIn.state("bqgame").getOrDefault(key, "[]")));
    }
}
