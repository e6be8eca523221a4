// Stand-in for the Sensors Analytics SDK: keeps every tracked event (with the registered super properties) in memory.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final JSONObject superProperties = new JSONObject();

    private final List<JSONObject> events = new ArrayList<>();

    private int flushedCount;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(android.content.Context context) {
        return INSTANCE;
    }

    private final JSONObject profile = new JSONObject();

    /**
     * User profile properties: profileSet overwrites, profileSetOnce keeps a value already set.
     */
    public synchronized void profileSet(JSONObject properties) {
        try {
            copy(properties, profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized void profileSetOnce(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                if (!profile.has(key)) {
                    profile.put(key, properties.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized JSONObject getProfile() {
        return profile;
    }

    /**
     * Records {"event": name, "properties": {...}}; the super properties are copied in first, so the
     * event's own properties win on equal keys.
     */
    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        try {
            copy(superProperties, merged);
            if (properties != null) {
                copy(properties, merged);
            }
            JSONObject event = new JSONObject();
            event.put("event", eventName);
            event.put("properties", merged);
            event.put("time", System.currentTimeMillis());
            events.add(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        try {
            copy(properties, superProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stand-in has no server: flushing marks every event kept so far as sent.
     */
    public synchronized void flush() {
        flushedCount = events.size();
    }

    /**
     * The events kept so far, oldest first (a copy).
     */
    public synchronized List<JSONObject> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized int getFlushedCount() {
        return flushedCount;
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
