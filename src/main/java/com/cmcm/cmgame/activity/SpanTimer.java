/*
 * Measures the time from a caller-set start to a report call and sends it once to GameTimeReport.
 * report does nothing until setStartTime stores a positive value, then resets it, so each start
 * yields at most one report.
 */
package com.cmcm.cmgame.activity;

import com.cmcm.cmgame.report.GameTimeReport;

public class SpanTimer {
    private long startTime = 0;

    public void report(String ver, String scene, String gameId, boolean isMainList) {
        if (startTime > 0) {
            // Milliseconds, so the start must come from System.currentTimeMillis; the int cast
            // wraps once the span passes about 24.8 days.
            int reportTime = (int) (System.currentTimeMillis() - startTime);
            // Enter type is 2 when opened from the main list and 1 otherwise.
            int enterType = 1;
            if (isMainList) {
                enterType = 2;
            }

            new GameTimeReport()
                .reportSpanTime(ver, gameId, reportTime, (short) enterType, scene);

            startTime = 0;
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
