// Stand-in for the app's backend server: the app update check and the download of the apk it names.
package com.obraren.backend;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.Map;

/**
 * The published release is kept in state "app_update": versionCode (int), versionName, content, forced (boolean)
 * and apk (the file's text). A check (form params, "phead" with the app's cversion) gets the release when its
 * versionCode is above the app's, else no updateUrl.
 */
final class UpdateRoutes {

    private UpdateRoutes() {
    }

    static void install() {
        BackendStandIn.addPath("/callshow-account/api/sys/app/update", call -> {
            String phead = form(call.body, "phead");
            if (phead == null) {
                throw new BackendStandIn.Fail(4001, "缺少phead");
            }
            int cversion = new JSONObject(phead).optInt("cversion");
            Map<String, Object> release = BackendStandIn.state("app_update");
            JSONObject data = new JSONObject();
            Object versionCode = release.get("versionCode");
            if (versionCode != null && ((Number) versionCode).intValue() > cversion) {
                data.put("versionName", release.get("versionName"));
                data.put("content", release.getOrDefault("content", ""));
                data.put("forced", release.getOrDefault("forced", false));
                data.put("updateUrl", "http://" + call.headers.get("host") + "/callshow-account/api/sys/app/apk?version=" + release.get("versionName"));
            }
            return data;
        });
        BackendStandIn.addPath("/callshow-account/api/sys/app/apk", call -> {
            Map<String, Object> release = BackendStandIn.state("app_update");
            if (release.get("apk") == null || !String.valueOf(release.get("versionName")).equals(call.query.get("version"))) {
                throw new IllegalArgumentException("no apk for version " + call.query.get("version"));
            }
            return BackendStandIn.raw(release.get("apk"));
        });
    }

    private static String form(String body, String name) throws Exception {
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0 && URLDecoder.decode(pair.substring(0, i), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            }
        }
        return null;
    }
}
