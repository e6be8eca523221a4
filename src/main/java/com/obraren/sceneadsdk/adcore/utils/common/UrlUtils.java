package com.obraren.sceneadsdk.adcore.utils.common;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlUtils {

    /**
     * 替换Url中的查询参数
     */
    private static String replaceQueryParam(String url, String queryName, String queryValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(queryName)) {
            return url;
        }
        // Every "name=value" run that starts the query or follows '&' is rewritten up to the next
        // '&'. The name is used as a regex and the encoded value as replacement text.
        return url.replaceAll("([?&])" + queryName + "=[^&]*", "$1" + queryName + "=" + Uri.encode(queryValue));
    }

    /**
     * 拼接URL,如果URL存在相同参数则替换，否则拼接
     */
    public static String buildUrl(String url, Map<String, String> paramsMap) {
        Uri uri = Uri.parse(url);

        Map<String, String> rawMap = new HashMap<>();

        Set<Map.Entry<String, String>> set = paramsMap.entrySet();

        for (Map.Entry<String, String> entry : set) {
            String k = entry.getKey();
            // A parameter that already has a value is replaced in place. Otherwise it is appended,
            // so an existing but empty one ends up twice. For example, "a?x=1" with {x:2, y:3}
            // gives "a?x=2&y=3".
            if (TextUtils.isEmpty(uri.getQueryParameter(k))) {
                rawMap.put(k, entry.getValue());
            } else {
                url = replaceQueryParam(url, k, entry.getValue());
            }
        }

        // Appended parameters follow HashMap order, which is unspecified.
        if (rawMap.size() > 0) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : rawMap.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.toString();
        }

        return url;
    }

}
