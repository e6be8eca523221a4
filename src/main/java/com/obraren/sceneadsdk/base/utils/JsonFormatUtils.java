package com.obraren.sceneadsdk.base.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 格式化输出，用于日志
 */
public class JsonFormatUtils {

    /**
     * Indents a JSON object or array by 2; any other text is returned as it is.
     */
    public static String formatJson(String json) {
        if (json == null) {
            return null;
        }
        String trimmed = json.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(2);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException e) {
            // not JSON: returned unchanged
        }
        return json;
    }
}
