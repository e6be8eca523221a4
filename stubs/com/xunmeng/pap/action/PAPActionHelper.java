// Stand-in for the PAP (Pinduoduo ad attribution) action SDK: keeps each reported register/order event in memory as JSON.
package com.xunmeng.pap.action;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PAPActionHelper {

    private static final List<JSONObject> EVENTS = new ArrayList<>();

    public static void onEventRegister(int registerWay, boolean isSuccess) {
        record(new String[]{"event", "registerWay", "isSuccess"}, "register", registerWay, isSuccess);
    }

    public static void onEventOrderWay(int orderWay, long orderPrice, boolean isSuccess) {
        record(new String[]{"event", "orderWay", "orderPrice", "isSuccess"}, "order", orderWay, orderPrice, isSuccess);
    }

    private static synchronized void record(String[] names, Object... values) {
        JSONObject event = new JSONObject();
        try {
            for (int i = 0; i < names.length; i++) {
                event.put(names[i], values[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EVENTS.add(event);
    }

    public static synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(EVENTS);
    }
}
