/*
 * Static helpers for vendor push messages: they parse the MessageInfo JSON, report arrival and
 * click events to Sensors Analytics for pass-through messages, hand the message to PushManager,
 * and open the page named by noticeBarUrl. Each public method catches its own exceptions, so bad
 * JSON or a failed call only prints a stack trace.
 */
package com.obraren.vipgift.push;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obraren.business.statistics.StatisticsConstants;
import com.obraren.vipgift.push.data.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {

    /**
     * Builds one PushEvent with the state, server id, title and content, plus the noticeBarUrl
     * read from the JSON in responseParams; a parse error is thrown to the caller, which catches
     * it.
     */
    private static void sendPushEvent(MessageInfo messageInfo, String pushState) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(StatisticsConstants.PUSH_STATE, pushState);
        jsonObject.put(StatisticsConstants.PUSH_ARRIVE_ID, messageInfo.getServerId());
        jsonObject.put(StatisticsConstants.PUSH_ARRIVE_NAME, messageInfo.getTitle());
        jsonObject.put(StatisticsConstants.PUSH_ARRIVE_SECOND_NAME, messageInfo.getContent());
        JSONObject object = new JSONObject(messageInfo.getResponseParams());
        // optString gives an empty string when noticeBarUrl is absent.
        String arouterUrl = object.optString("noticeBarUrl");
        jsonObject.put("push_arouter", arouterUrl);
        SensorsDataAPI.sharedInstance().track("PushEvent", jsonObject);
    }

    /**
     * 厂商推送送达的消息（MessageInfo的JSON）：统计到达，交给PushManager按机型决定是否通知，并入库
     */
    public static void handleVendorMessage(Context context, String json) {
        try {
            MessageInfo messageInfo = new Gson().fromJson(json, MessageInfo.class);
            // Arrival is counted before the notification decision and the storage step.
            statisticsPushBarArriveId(messageInfo);
            PushManager pushManager = PushManager.getInstance(context);
            pushManager.handlePushDataByNotification(messageInfo);
            pushManager.handleGetMsgData(messageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计推送到达（仅透传消息）
     */
    public static void statisticsPushBarArriveId(MessageInfo messageInfo) {
        try {
            // Only messages whose passThrough equals 1 are reported; null or any other value sends
            // nothing.
            if (messageInfo != null && messageInfo.getPassThrough() == 1) {
                sendPushEvent(messageInfo, "推送到达");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计推送点击（仅透传消息）
     */
    public static void statisticsPushBarClickId(MessageInfo messageInfo) {
        try {
            if (messageInfo != null && messageInfo.getPassThrough() == 1) {
                sendPushEvent(messageInfo, "点击推送");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知栏点击处理，按noticeBarUrl跳转
     */
    public static void routeUriNavigation(MessageInfo messageInfo) {
        try {
            JSONObject object = new JSONObject(messageInfo.getResponseParams());
            String url = object.optString("noticeBarUrl");
            // Adds pushArriveId as a new or extra query parameter: "/a/b" with server id 7 becomes
            // "/a/b?pushArriveId=7", and "/a/b?x=1" becomes "/a/b?x=1&pushArriveId=7". An absent
            // noticeBarUrl leaves just "?pushArriveId=7".
            if (url.contains("?")) {
                url += "&pushArriveId=" + messageInfo.getServerId();
            } else {
                url += "?pushArriveId=" + messageInfo.getServerId();
            }
            ARouter.getInstance()
                    .build(Uri.parse(url))
                    .navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
