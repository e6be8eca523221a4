// Stand-in for the app's backend server: the paths of the SDK net layer (attribution, WeChat bind, coin, account, operation status, feedback).
package com.obraren.backend;

import org.json.JSONObject;

import java.util.Map;

/**
 * Each answer is computed from the request and the server state; devices are told apart by
 * {@link BackendStandIn.Call#deviceId()}.
 */
final class SdkRoutes {

    static final String NATURAL = "natural";

    private SdkRoutes() {
    }

    static void install() {
        // Attribution: the first call fixes a device's channel. A device whose head already names a
        // marketing channel (activityChannel) is attributed to it, any other one is natural traffic.
        BackendStandIn.addPath("/commerce_attribution_service/api/attribution/deviceActivate", call -> {
            JSONObject channel = attribute(call.deviceId(), call.phead());
            if (call.data().optBoolean("activate")) {
                BackendStandIn.state("activated").put(call.deviceId(), System.currentTimeMillis());
            }
            return new JSONObject(channel.toString()).put("status", channel.getBoolean("isNatureChannel") ? 1 : 0);
        });
        // Prejudge without the device id: by the OAID of the head, else by the caller's user agent.
        BackendStandIn.addPath("/commerce_attribution_service/api/attribution/prejudgeByOaid", call -> {
            String oaid = call.phead().optString("qaid");
            String key = oaid.isEmpty() ? "ua:" + call.headers.get("user-agent") : "oaid:" + oaid;
            return attribute(key, call.phead());
        });
        BackendStandIn.addPath("/commerce_attribution_service/api/attribution/behavior", call -> {
            record("behavior", call.deviceId(), String.valueOf(call.data().optInt("behavior")));
            return null;
        });
        BackendStandIn.addPath("/commerce_attribution_service/api/attribution/commonBehavior", call -> {
            record("behavior", call.deviceId(), call.data().optInt("behaviorKey") + ":" + call.data().optString("behavior"));
            return null;
        });

        // WeChat bind: one WeChat openId belongs to one device.
        BackendStandIn.addPath("/commerce_distributed_service/api/account/bindWeixin", call -> {
            JSONObject data = call.data();
            String openId = data.optString("openId");
            if (openId.isEmpty()) {
                throw new BackendStandIn.Fail(4002, "openId为空");
            }
            Map<String, Object> binds = BackendStandIn.state("wxBind");
            Object owner = binds.putIfAbsent(openId, call.deviceId());
            if (owner != null && !owner.equals(call.deviceId())) {
                throw new BackendStandIn.Fail(4003, "该微信已绑定其他账号");
            }
            return new JSONObject().put("openId", openId).put("nickName", data.optString("nickName"))
                    .put("userId", BackendStandIn.md5(openId).substring(0, 16));
        });

        // Coin: balances per device; addNew gives coinWorthId x multiple coins.
        BackendStandIn.addPath("/commerce_coin_service/api/userCoin/getUserCoinInfo", call -> coinAnswer(call.deviceId(), 0));
        BackendStandIn.addPath("/commerce_coin_service/api/userCoin/addNew", call -> {
            JSONObject data = call.data();
            int award = data.optInt("coinWorthId") * Math.max(1, data.optInt("multiple"));
            if (award <= 0) {
                throw new BackendStandIn.Fail(5001, "无效的金币配置");
            }
            synchronized (SdkRoutes.class) {
                BackendStandIn.state("coin").merge(call.deviceId(), award, (a, b) -> (Integer) a + (Integer) b);
            }
            return coinAnswer(call.deviceId(), award);
        });
        BackendStandIn.addPath("/commerce_coin_service/api/userCoin/subtract", call -> {
            JSONObject data = call.data();
            int cost = data.optInt("coin") * Math.max(1, data.optInt("multiple"));
            synchronized (SdkRoutes.class) {
                int balance = coins(call.deviceId());
                if (cost <= 0 || cost > balance) {
                    throw new BackendStandIn.Fail(5002, "金币不足");
                }
                BackendStandIn.state("coin").put(call.deviceId(), balance - cost);
            }
            return coinAnswer(call.deviceId(), 0);
        });

        // Account logout state per device: logged out while state("logout") holds its apply time.
        BackendStandIn.addPath("/commerce_common_service/api/account/checkStatus", call -> {
            Object applyTime = BackendStandIn.state("logout").get(call.deviceId());
            return new JSONObject().put("status", applyTime != null).put("isCanCancel", applyTime != null)
                    .put("applyCancelTime", applyTime == null ? 0L : (Long) applyTime);
        });
        BackendStandIn.addPath("/commerce_common_service/api/account/restoreAccount", call -> {
            if (BackendStandIn.state("logout").remove(call.deviceId()) == null) {
                throw new BackendStandIn.Fail(4005, "账号未注销");
            }
            return new JSONObject().put("status", false);
        });

        // App feedback (the Kotlin API layer): kept per contact.
        BackendStandIn.addPath("/callshow-account/api/user/feedback", call -> {
            String content = call.json().optString("content");
            if (content.isEmpty()) {
                throw new BackendStandIn.Fail(4006, "反馈内容为空");
            }
            record("feedback", call.json().optString("contact"), content);
            return new JSONObject();
        });

        // Operation status: the app runs unless state("operation") holds "end" = true.
        BackendStandIn.addPath("/commerce_common_service/api/app/operationStatus",
                call -> new JSONObject().put("end", Boolean.TRUE.equals(BackendStandIn.state("operation").get("end"))));
    }

    private static synchronized JSONObject attribute(String key, JSONObject phead) throws Exception {
        Map<String, Object> channels = BackendStandIn.state("attribution");
        Object known = channels.get(key);
        if (known == null) {
            String channel = phead.optString("activityChannel");
            if (channel.isEmpty() || "null".equals(channel)) {
                channel = NATURAL;
            }
            known = new JSONObject().put("activityChannel", channel).put("isNatureChannel", NATURAL.equals(channel)).toString();
            channels.put(key, known);
        }
        return new JSONObject((String) known);
    }

    /** AES/CBC/PKCS5Padding with the key and iv the app's AESUtils uses, Base64 text in. */
    static String decrypt(String base64) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
                new javax.crypto.spec.SecretKeySpec("obrarenSceneSdk1".getBytes(java.nio.charset.StandardCharsets.UTF_8), "AES"),
                new javax.crypto.spec.IvParameterSpec("obrarenSceneIv01".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(base64)), java.nio.charset.StandardCharsets.UTF_8);
    }

    private static int coins(String deviceId) {
        Object coin = BackendStandIn.state("coin").get(deviceId);
        return coin == null ? 0 : (Integer) coin;
    }

    private static JSONObject coinAnswer(String deviceId, int award) throws Exception {
        return new JSONObject().put("userCoin", new JSONObject().put("coin", coins(deviceId))).put("awardCoin", award);
    }

    private static void record(String name, String key, String value) {
        BackendStandIn.state(name).merge(key, value, (a, b) -> a + "\n" + b);
    }
}
