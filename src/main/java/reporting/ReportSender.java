package reporting;

import android.content.ContentValues;

import com.cm.base.infoc.base.ReportClient;
import com.cm.base.infoc.bean.ReportData;

import org.json.JSONObject;

import java.util.Iterator;

import util.Logger;

/**
 * Hands the game SDK's reports to the infoc client: immediate ones as urgent (code 4), the others
 * batched (code 1), with the table name.
 */
public class ReportSender {

    public static void send(String table, ContentValues values, boolean immediate) {
        ReportData data = new ReportData();
        data.code = immediate ? 4 : 1;
        data.extra = table;
        data.values = values;
        ReportClient.getInstance().enqueue(data);
    }

    /**
     * The JSON object's members become the values.
     */
    public static void sendJson(String table, String json, boolean immediate) {
        ContentValues values = new ContentValues();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, object.optString(key));
            }
        } catch (Exception e) {
            Logger.warn("report " + table + " json error: " + e.getMessage());
            return;
        }
        send(table, values, immediate);
    }
}
