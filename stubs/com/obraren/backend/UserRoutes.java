// Stand-in for the app's backend server: the account delete path the debug panel calls.
package com.obraren.backend;

import org.json.JSONObject;

/**
 * Deleting the account forgets everything the server keeps for the calling device.
 */
final class UserRoutes {

    private UserRoutes() {
    }

    static void install() {
        BackendStandIn.addPath("/vipgift-account/api/user/delete", call -> {
            String deviceId = call.deviceId();
            if (deviceId.isEmpty()) {
                throw new BackendStandIn.Fail(4001, "缺少设备信息");
            }
            BackendStandIn.forgetDevice(deviceId);
            return new JSONObject().put("deleted", true);
        });
    }
}
