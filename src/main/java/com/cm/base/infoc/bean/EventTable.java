/*
 * Plain holder describing one event table; version starts at -1.
 */
package com.cm.base.infoc.bean;

import java.util.List;

public final class EventTable {
    public String key;

    public List<String> fields;
    public int version = -1;
    public String eventName;
}
