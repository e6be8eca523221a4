// Stand-in for the app's backend server: the mini-game (BaoQu) index data.
package com.obraren.backend;

import org.json.JSONObject;

/**
 * The index answers state "bqgame": exitPopupSwitch (boolean, false when unset).
 */
final class BqGameRoutes {

    private BqGameRoutes() {
    }

    static void install() {
        BackendStandIn.addPath("/scenead_core_service/api/bqgame/index", call -> new JSONObject()
                .put("exitPopupSwitch", Boolean.TRUE.equals(BackendStandIn.state("bqgame").get("exitPopupSwitch"))));
    }
}
