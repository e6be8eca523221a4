/*
 * Measures active play time from touch events and reports it once touching stops. startPlay resets
 * the counters for a new scene and game. Each down or move touch adds the time since the previous
 * touch when that gap is under one minute. Once at least five seconds have built up, a report is
 * scheduled ten seconds later on the main-thread handler. Each later touch cancels and replaces
 * the pending report, so it fires only after ten seconds without touches, or at once through
 * reportNow. The report sends the seconds to GamePlayTimeReport and LastPlayGames and, for the
 * same game, moves them into reportedSeconds, which getTotalSeconds adds to the time not yet
 * reported.
 */
package com.cmcm.cmgame;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.cmcm.cmgame.report.GamePlayTimeReport;
import com.cmcm.cmgame.utils.EncodeUtils;

import java.util.concurrent.TimeUnit;

public class PlayStatTracker {
    /**
     * Gaps between touches of one minute or more count as idle and add nothing.
     */
    private static final long MAX_GAP_MS = TimeUnit.MINUTES.toMillis(1);

    /**
     * Zero means no touch yet; the first gap is then measured from zero uptime, so it is added
     * only if the device has been up less than a minute.
     */
    private long lastTouchTime = 0;
    private long playedMillis = 0;

    private String sceneId = "";
    private String gameId = "";

    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable pendingReport;

    /**
     * Seconds already handed to reports for the current game since startPlay.
     */
    private int reportedSeconds = 0;

    public static PlayStatTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs the pending report on the calling thread instead of waiting for the delay; does nothing
     * when no report is pending.
     */
    public synchronized void reportNow() {
        if (pendingReport != null) {
            Log.i("gamesdk_playstat", "report now");
            handler.removeCallbacks(pendingReport);
            pendingReport.run();
        }
    }

    /***
     * 返回 Int，体位单位秒
     */
    public synchronized int getTotalSeconds() {
        // Example: 12 seconds already reported plus 7,400 ms not yet reported gives 19; the
        // millisecond remainder is truncated.
        return (int) (reportedSeconds + playedMillis / 1000);
    }

    public synchronized void onTouch(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                recordTouch();
                break;
            default:
                break;
        }
    }

    private void recordTouch() {
        // Touches before startPlay, or with an empty game id, are ignored.
        if (TextUtils.isEmpty(gameId)) {
            Log.e("gamesdk_playstat", "missed info " + gameId);
            return;
        }

        long curTime = SystemClock.uptimeMillis();

        // Example: touches at 1,000 and 3,500 ms add 2,500 ms. A next touch at 70,000 ms is a
        // 66,500 ms gap, over a minute, so nothing is added but the reference time still moves to
        // 70,000.
        long gap = curTime - lastTouchTime;
        if (gap < MAX_GAP_MS) {
            playedMillis += gap;
        }
        lastTouchTime = curTime;

        if (playedMillis < 5000) {
            // 运行时间小于 5 秒，不上报
            return;
        }

        handler.removeCallbacks(pendingReport);

        // The record takes scene, game and whole seconds now, so the delayed report uses these
        // values even if startPlay changes the fields before it runs.
        final PlayRecord record = new PlayRecord(sceneId, gameId, (int) (playedMillis / 1000));

        pendingReport = new Runnable() {
            @Override
            public void run() {
                // Counters are reset and the seconds added to the session total only if the same
                // game is still current; after startPlay switched games, the new game's counters
                // and total are left alone.
                if (TextUtils.equals(gameId, record.gameId)) {
                    lastTouchTime = 0;
                    playedMillis = 0;
                    reportedSeconds += record.seconds;
                }
                // A newer report may already have replaced this one in the field, so the field is
                // cleared only if it still points to this runnable.
                if (pendingReport == this) {
                    pendingReport = null;
                }

                new GamePlayTimeReport()
                    .setSdkVer("")
                    .setGameVer(EncodeUtils.encode(record.sceneId))
                    .setGameName(record.gameId)
                    .setGameTime(record.seconds)
                    .report();
                LastPlayGames.recordLastPlay(record.gameId, record.seconds);
            }
        };
        // Ten-second quiet period; every later touch past the five-second mark cancels this and
        // schedules a new one.
        handler.postDelayed(pendingReport, 10 * 1000);
    }

    /**
     * A report still pending for the previous game stays scheduled and will report that game's
     * seconds.
     */
    public synchronized void startPlay(String scene, String gameId) {
        Log.i("gamesdk_playstat", "start play " + gameId);
        this.sceneId = scene;
        this.gameId = gameId;
        playedMillis = 0;
        lastTouchTime = 0;
        reportedSeconds = 0;
    }

    private class PlayRecord {
        String sceneId;
        String gameId;
        int seconds;

        PlayRecord(String sceneId, String gameId, int seconds) {
            this.sceneId = sceneId;
            this.gameId = gameId;
            this.seconds = seconds;
        }
    }

    /**
     * Holder idiom: the JVM creates the instance once, the first time getInstance touches this
     * class.
     */
    private static final class InstanceHolder {
        private static final PlayStatTracker INSTANCE = new PlayStatTracker();
    }
}
