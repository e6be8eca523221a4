/*
 * Holds one report's table name and a ContentValues map of field values, all stored as strings,
 * and hands them to reporting.ReportSender. Subclasses fill the map through the typed set
 * overloads and then call report, or send a prepared JSON string in place of the map.
 */
package com.cmcm.cmgame.report;

import android.content.ContentValues;
import android.text.TextUtils;

class BaseReport {
    private final String tableName;
    private boolean immediate;
    private ContentValues values = new ContentValues();

    public BaseReport(String tableName) {
        this.tableName = tableName;
    }

    private BaseReport markImmediate() {
        immediate = true;
        return this;
    }

    public void set(String field, byte value) {
        values.put(field, String.valueOf(value));
    }

    public void set(String field, long value) {
        values.put(field, String.valueOf(value));
    }

    /**
     * True is stored as 1 and false as 0 via the int overload, so x5=false becomes "0".
     */
    public void set(String field, boolean value) {
        set(field, value ? 1 : 0);
    }

    /**
     * A null value is skipped, so the field keeps its earlier value; non-empty text has each &
     * replaced by _, so "a&b" is stored as "a_b".
     */
    public void set(String field, String value) {
        if (value == null)
            return;
        if (!TextUtils.isEmpty(value)) {
            //对于&号需要特殊处理
            value = value.replace("&", "_");
        }
        values.put(field, value);
    }

    public void set(String field, int value) {
        values.put(field, String.valueOf(value));
    }

    public void set(String field, short value) {
        values.put(field, String.valueOf(value));
    }

    public void report() {
        if (!TextUtils.isEmpty(tableName)) {
            int size = values.size();
        }
        // Both instance report methods set the flag first, so they pass immediate as true.
        markImmediate();
        reporting.ReportSender.send(tableName, values, immediate);
    }

    public void report(String customDataJson) {
        markImmediate();
        reporting.ReportSender.sendJson(tableName, customDataJson, immediate);
    }

    public static void report(String tableName, String customDataJson, boolean immediate) {
        reporting.ReportSender.sendJson(tableName, customDataJson, immediate);
    }
}
