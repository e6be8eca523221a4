// Stand-in for the app's backend server: the common-ad resources (promoted apps to pre-download, direct-sale ad plans).
package com.obraren.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Promoted apps are kept in state "preload" (id -> item JSON: sort, adSourceId and a "launch" object with
 * typeId and param {packageName, downloadUrl, appName}); the list sends "launch" as a JSON string, as the
 * SDK reads it. A direct-sale ad's plan is such an item too, with its packageName and the plan's fields
 * (materialDto, awardTime, skipTime ...); the SDK takes the item whose adSourceId is the position's ad id.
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
