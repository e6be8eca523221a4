// Stand-in for the app's backend server: the list of promoted apps the SDK pre-downloads.
package com.obraren.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Promoted apps are kept in state "preload" (id -> item JSON: sort, adSourceId and a "launch" object with
 * typeId and param {packageName, downloadUrl, appName}); the list sends "launch" as a JSON string, as the
 * SDK reads it.
 */
final class PreloadRoutes {

    private PreloadRoutes() {
    }

    static void install() {
        BackendStandIn.addPath("/scenead_config_service/api/common-ad/resource", call -> {
            JSONArray list = new JSONArray();
            for (Object value : BackendStandIn.state("preload").values()) {
                JSONObject item = new JSONObject(value.toString());
                JSONObject launch = item.optJSONObject("launch");
                if (launch != null) {
                    item.put("launch", launch.toString());
                }
                list.put(item);
            }
            return new JSONObject().put("list", list);
        });
    }
}
