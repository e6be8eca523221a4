/*
 * Builds request signatures by concatenating all JSON fields in sorted key order, appending a
 * fixed key, and hashing the string with MD5Utils. The two public sign methods differ only in
 * which key they append.
 */
package com.obraren.sceneadsdk.encode;

import com.obraren.sceneadsdk.base.utils.device.MD5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 请求签名与摘要
 * 签名 = md5(按key排序的 "k1=v1&k2=v2...&key=密钥")，小写十六进制；open接口使用另一把密钥
 */
public class EncodeUtils {

    private static final String SIGN_KEY = "obrarenSceneSdkSign";

    private static final String OPEN_SIGN_KEY = "obrarenSceneSdkOpenSign";

    public static String generateSign(JSONObject json) {
        return sign(json, SIGN_KEY);
    }

    public static String generateOpenSign(JSONObject json) {
        return sign(json, OPEN_SIGN_KEY);
    }

    public static String getMD5(String content) {
        return MD5Utils.MD5Encode(content);
    }

    private static String sign(JSONObject json, String key) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        // Keys are sorted by String order, so field insertion order does not change the signature.
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String k : keys) {
            // Each field becomes "k=v&" using the value's toString. For {"b":2,"a":"x"} the string
            // is "a=x&b=2&key=" followed by the key. An empty object gives only "key=" and the
            // key.
            builder.append(k).append('=').append(json.opt(k)).append('&');
        }
        builder.append("key=").append(key);
        return getMD5(builder.toString());
    }
}
