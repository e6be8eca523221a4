// Stand-in for the Sensors Analytics SDK auto-track helper: turns the instrumented clicks and page views into SensorsDataAPI events.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns instrumented click and fragment-visibility callbacks into $AppClick and $AppViewScreen
 * events on the shared SensorsDataAPI. Clicks keep only the element type, text or dialog button,
 * unlike the Sensors SDK, which can also add $screen_name and $element_id.
 */
public class SensorsDataAutoTrackHelper {

    private static void trackClick(String elementType, String content, Integer position) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$element_type", elementType);
            if (content != null) {
                properties.put("$element_content", content);
            }
            if (position != null) {
                properties.put("$element_position", String.valueOf(position));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("$AppClick", properties);
    }

    private static void trackViewScreen(Object fragment) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$screen_name", fragment.getClass().getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("$AppViewScreen", properties);
    }

    public static void trackViewOnClick(View view) {
        if (view == null) {
            return;
        }
        String content = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
        trackClick(view.getClass().getSimpleName(), content, null);
    }

    public static void trackTabHost(String tabName) {
        trackClick("TabHost", tabName, null);
    }

    public static void trackDialog(DialogInterface dialogInterface, int whichButton) {
        trackClick("Dialog", null, whichButton);
    }

    public static void trackFragmentResume(Object fragment) {
        trackViewScreen(fragment);
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (!hidden) {
            trackViewScreen(fragment);
        }
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            trackViewScreen(fragment);
        }
    }

    /**
     * Page views are counted on resume; a created view adds no event.
     */
    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
    }
}
