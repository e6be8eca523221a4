/*
 * Static single-slot handoff: pull() stores one request and overwrites any earlier one, and peek()
 * returns it once and then empties the slot.
 */
package com.obraren.sceneadsdk.base.common.ad;

public class DataRequestHolder {
    private static DataRequest pending = null;

    public static DataRequest peek() {
        DataRequest tmp = pending;
        pending = null;
        return tmp;
    }

    public static void pull(DataRequest request) {
        pending = request;
    }
}
