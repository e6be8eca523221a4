/*
 * Parses the preload list JSON into PreloadItem objects. Each item has an id, a sort value, an ad
 * source id and an optional Launch, whose param holds a package name, download URL and app name.
 * The launch value arrives as a JSON string, so parseJson parses it a second time. The nested
 * classes expose only getters, and only parseJson fills their fields.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 预下载名单（服务端 common-ad/resource 的 data），launch 以 JSON 字符串下发
 */
public class PreloadConfig {

    private List<PreloadItem> list;

    public List<PreloadItem> getList() {
        return list;
    }

    public static PreloadConfig parseJson(JSONObject json) {
        PreloadConfig config = new PreloadConfig();
        JSONArray array = json != null ? json.optJSONArray("list") : null;
        // Null input, or input with no list array, leaves getList returning null rather than an
        // empty list.
        if (array == null) {
            return config;
        }
        config.list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject itemJson = array.optJSONObject(i);
            // Array entries that are not objects are skipped, so the list can be shorter than the
            // array.
            if (itemJson == null) {
                continue;
            }
            PreloadItem item = new PreloadItem();
            // Missing numbers become 0 and missing strings become empty, following optInt and
            // optString.
            item.id = itemJson.optInt("id");
            item.sort = itemJson.optInt("sort");
            item.adSourceId = itemJson.optString("adSourceId");
            try {
                // optString returns empty text for a missing launch, and parsing empty text
                // throws. Such items therefore keep a null launch but are still added to the list.
                JSONObject launchJson = new JSONObject(itemJson.optString("launch"));
                Launch launch = new Launch();
                launch.typeId = launchJson.optInt("typeId");
                JSONObject paramJson = launchJson.optJSONObject("param");
                // Without a param object, the launch keeps a null param.
                if (paramJson != null) {
                    LaunchParam param = new LaunchParam();
                    param.packageName = paramJson.optString("packageName");
                    param.downloadUrl = paramJson.optString("downloadUrl");
                    param.appName = paramJson.optString("appName");
                    launch.param = param;
                }
                item.launch = launch;
            } catch (Exception ignore) {
                // launch 不是 JSON 时该项没有 launch
            }
            config.list.add(item);
        }
        return config;
    }

    public static class PreloadItem {
        private int id;
        private int sort;
        private String adSourceId;
        private Launch launch;

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public String getAdSourceId() {
            return adSourceId;
        }

        public Launch getLaunch() {
            return launch;
        }
    }

    public static class Launch {
        private int typeId;
        private LaunchParam param;

        public int getTypeId() {
            return typeId;
        }

        public LaunchParam getParam() {
            return param;
        }
    }

    public static class LaunchParam {
        private String packageName;
        private String downloadUrl;
        private String appName;

        public String getPackageName() {
            return packageName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getAppName() {
            return appName;
        }
    }
}
