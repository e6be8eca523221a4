package com.cm.base.infoc.for_;

/**
 * OPEN sends, SAVE_ONLY only caches, CLOSED drops every event.
 */
public enum ReportSwitch {
    OPEN,
    SAVE_ONLY,
    CLOSED
}
