/*
 * Plain holder pairing a report code with extra text and values.
 */
package com.cm.base.infoc.bean;

import android.content.ContentValues;

public final class ReportData {
    public String extra;
    public int code;
    public ContentValues values;

}
