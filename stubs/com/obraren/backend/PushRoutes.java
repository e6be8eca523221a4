// Stand-in for the app's backend server: the push id upload path.
package com.obraren.backend;

import org.json.JSONObject;

/**
 * Push ids are kept in state "pushIds" (device id + "/" + push type -> push id); a later upload of the
 * same type replaces the id.
 */
final class PushRoutes {

    private PushRoutes() {
    }

    static void install() {
        BackendStandIn.addPath("/callshow-account/api/user/updatePushId", call -> {
            JSONObject data = call.data();
            String pushId = data.optString("pushId");
            int pushType = data.optInt("pushType");
            if (pushId.isEmpty() || pushType <= 0) {
                throw new BackendStandIn.Fail(4001, "缺少pushId或pushType");
            }
            BackendStandIn.state("pushIds").put(call.deviceId() + "/" + pushType, pushId);
            return new JSONObject().put("pushType", pushType).put("pushId", pushId);
        });
    }
}
