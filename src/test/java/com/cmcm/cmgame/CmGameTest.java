/*
 * Robolectric tests of the mini-game SDK as reached through the host app. Each test starts from
 * the main activity with the privacy dialog agreed, opens the game type through LaunchHelper, then
 * checks game lists and tabs, the game screen and its callbacks, the host's floating view, touch
 * play time and report packets. Reports are read from BackendStandIn's "bqgame" state, polled
 * while idling the main looper, because uploads happen on background threads.
 */
package com.cmcm.cmgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.cm.base.infoc.base.DataParseHandler;
import com.cm.base.infoc.base.ReportClient;
import com.cm.base.infoc.bean.ReportData;
import com.cmcm.cmgame.activity.GameJs;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.GamePlayTimeReport;
import com.cmcm.cmgame.view.MoveView;
import com.obraren.backend.BackendStandIn;
import com.obraren.main.MainActivity;
import com.obraren.main.view.PrivacyAgreementDialog;
import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.BqGameActivity;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import util.CacheFileUtil;

@RunWith(RobolectricTestRunner.class)
public class CmGameTest {
    private Application app;

    /** From the launcher with consent agreed. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Comes before the main activity is built, so the app's startup work meets the reset
        // backend.
        BackendStandIn.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The consent dialog appears asynchronously: up to 100 rounds of 50 ms virtual main-looper
        // time plus 20 ms real sleep for background threads, about 2 s real at most. If it never
        // shows, consent is null and the click fails setup.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof PrivacyAgreementDialog); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(com.obraren.main.R.id.agree).performClick();
        // Drops activities started during startup, so launch sees only the one it causes.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Launches the mini-game type with that game id (the first launch sets the SDK up); returns the screen it opens. */
    private Intent launch(String gameId) throws InterruptedException {
        // The JSON is built by concatenation, so gameId must hold no quote characters.
        LaunchHelper.launch(app, "{\"type\":\"bqgame\",\"param\":{\"gameId\":\"" + gameId + "\"}}");
        Intent started = null;
        // Up to 100 rounds of 50 ms real sleep plus a main looper idle, about 5 s, because the
        // screen may be started only after background work finishes.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    /**
     * Maps games to display names so assertions compare ordered name lists.
     */
    private static List<String> names(List<GameInfo> games) {
        List<String> names = new ArrayList<>();
        for (GameInfo game : games) {
            names.add(game.getName());
        }
        return names;
    }

    @Test
    public void initListsGamesFromAssets() throws Exception {
        // the backend has no list: the bundled one stays
        assertEquals(BqGameActivity.class.getName(), launch("nope").getComponent().getClassName());
        // An unknown id opens the list screen rather than a game, and the SDK then holds the four
        // bundled games.
        assertEquals(4, CmGameSdk.getGameInfoList().size());
        assertEquals("贪吃蛇", CmGameSdk.getGameInfoByGameId("snake").getName());
        assertTrue(CmGameSdk.hasGame("2048"));
        assertTrue(!CmGameSdk.hasGame("nope"));
        assertEquals(List.of("2048", "俄罗斯方块", "贪吃蛇"), names(CmGameSdk.getHotGameInfoList()));
        assertEquals(List.of("连连看", "贪吃蛇"), names(CmGameSdk.getNewGameInfoList()));
        // Nothing has been played yet, so the last-played list is null rather than empty.
        assertNull(CmGameSdk.getLastPlayGameInfoList());

        try {
            // A fresh CmGameAppInfo has no app id, so this init is rejected with
            // IllegalArgumentException.
            CmGameSdk.initCmGameSdk(app, new CmGameAppInfo(), null, false);
            fail("an app id is required");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void lastPlayedGameMovesUpInItsTab() throws Exception {
        launch("nope");
        // Play times are in seconds; 30 s for linkup is enough to be recorded.
        LastPlayGames.recordLastPlay("linkup", 30);
        LastPlayGames.recordLastPlay("snake", 4);   // under 5 s: not kept
        assertEquals(List.of("连连看"), names(CmGameSdk.getLastPlayGameInfoList()));
        // 连连看 goes to the front of the hot category, whose last game is pushed back to "more"
        assertEquals(List.of("连连看", "2048", "俄罗斯方块"), names(CmGameSdk.getHotGameInfoList()));
        // 连连看 no longer appears in the new tab once it moved to hot, leaving only 贪吃蛇 there.
        assertEquals(List.of("贪吃蛇"), names(CmGameSdk.getNewGameInfoList()));
    }

    @Test
    public void gameScreenOpensWithBridgesAndReportsReachTheBackend() throws Exception {
        launch("nope");
        // The callbacks append in order, so the lists can be checked after the screen is
        // destroyed.
        List<Integer> states = new ArrayList<>();
        List<String> exits = new ArrayList<>();
        CmGameSdk.setGameStateCallback(states::add);
        CmGameSdk.setGameExitInfoCallback(exits::add);

        // A known id opens the game screen itself rather than the list.
        Intent intent = launch("2048");
        assertEquals(H5GameActivity.class.getName(), intent.getComponent().getClassName());

        // setup drives create, start and resume, so the WebView is built and its page requested.
        ActivityController<H5GameActivity> controller = Robolectric.buildActivity(H5GameActivity.class, intent).setup();
        H5GameActivity activity = controller.get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.cmgame_sdk_web_view_container)).getChildAt(0);
        // The game page comes from bundled assets, with the game id as its query.
        assertEquals("file:///android_asset/cmgame/game.html?id=2048", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("GameJs") instanceof GameJs.GameJsInterface);
        assertNotNull(shadowOf(webView).getJavascriptInterface("RewardVideo"));
        assertEquals("2048", ((GameJs.GameJsInterface) shadowOf(webView).getJavascriptInterface("GameJs")).getGameId());

        // the loading screen stays until the page has finished
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After 6 s of virtual time with no page events the loading layout is still visible, so no
        // shorter timeout hides it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cmgame_sdk_loading_layout).getVisibility());
        // Page events are fired by hand because the shadow WebView runs no page.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "file:///android_asset/cmgame/game.html?id=2048", null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/cmgame/game.html?id=2048");
        // One second of idling lets any posted hide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.cmgame_sdk_loading_layout).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // page start and the page's span time are reported to the backend
        assertNotNull(reportContaining("game.html?id=2048"));
        assertNotNull(reportContaining("pagefinish"));

        // Tearing down through pause, stop and destroy is what produces the exit state and the
        // exit info.
        controller.pause().stop().destroy();
        // Expected order: loading at start, playing once the page finished, exit at destroy.
        assertEquals(List.of(H5GameActivity.STATE_LOADING, H5GameActivity.STATE_PLAYING, H5GameActivity.STATE_EXIT), states);
        assertEquals(List.of("2048"), exits);
        CmGameSdk.removeGameStateCallback();
        CmGameSdk.removeGameExitInfoCallback();

        try {
            // Starting an id the SDK doesn't know throws IllegalStateException.
            CmGameSdk.startH5Game("nope");
            fail("unknown game");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void hostsFloatingViewShowsInTheNextGameAfterTheFirstGameScreenIsClosed() throws Exception {
        launch("nope");
        // Built by the host side and handed to the SDK before any game screen exists.
        MoveView floating = new MoveView(app);
        CmGameSdk.setMoveView(floating);
        ActivityController<H5GameActivity> first = Robolectric.buildActivity(H5GameActivity.class, launch("2048")).setup();
        // The first screen puts the view inside its game root.
        assertEquals(first.get().findViewById(R.id.cmgame_sdk_game_root), floating.getParent());
        first.pause().stop().destroy();

        // After the first screen is destroyed, the same view appears in the second screen's root;
        // a View has one parent at most, so it left the first.
        H5GameActivity second = Robolectric.buildActivity(H5GameActivity.class, launch("snake")).setup().get();
        assertEquals(second.findViewById(R.id.cmgame_sdk_game_root), floating.getParent());
        // Cleared so later game screens get no floating view.
        CmGameSdk.setMoveView(null);
    }

    @Test
    public void backendGameListIsTheListShownAndAClickReportsTheGame() throws Exception {
        // The backend lists two games, and its tabs put only 俄罗斯方块 in the hot category, showing up
        // to 3.
        BackendStandIn.state("bqgame").put("gamelist", "[{\"gameId\":\"snake\",\"name\":\"贪吃蛇\"},{\"gameId\":\"tetris\",\"name\":\"俄罗斯方块\"}]");
        BackendStandIn.state("bqgame").put("tabs", "[{\"categories\":[{\"name\":\"热门推荐\",\"max_show_number\":3,\"game_names\":[\"俄罗斯方块\"]}]}]");
        Intent listScreen = launch("nope");
        // the SDK asks the backend for its list and tabs as it starts
        for (int i = 0; i < 100 && !(GameDataCache.getSdkInfo().isFromRemote() && GameDataCache.getClassifyTabsInfo().isFromRemote()); i++) {
            Thread.sleep(50);
        }
        // The hot tab now follows the backend tabs: one game instead of the bundled three.
        assertEquals(List.of("俄罗斯方块"), names(CmGameSdk.getHotGameInfoList()));
        // The fetched data is also written to cmgamenetinfo.json in the SDK's external directory.
        assertTrue(new java.io.File(com.cmcm.cmgame.utils.FileUtils.getExternalDir(app), "cmgamenetinfo.json").isFile());

        BqGameActivity screen = Robolectric.buildActivity(BqGameActivity.class, listScreen).setup().get();
        // The list is the first child of the content root.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Rows show the backend's two games by name, in backend order.
        assertEquals(2, list.getCount());
        assertEquals("贪吃蛇", list.getItemAtPosition(0));
        assertEquals("俄罗斯方块", list.getItemAtPosition(1));

        // Counts events before the click, so only events caused by the click are scanned.
        int tracked = SensorsDataAPI.sharedInstance().getTrackedEvents().size();
        // Clicks the second row, 俄罗斯方块, whose backend id is tetris.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(H5GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        JSONObject clicked = null;
        List<JSONObject> events = SensorsDataAPI.sharedInstance().getTrackedEvents();
        // Keeps the last game_event among the new events; if there is none, clicked stays null and
        // the next line fails.
        for (JSONObject event : events.subList(tracked, events.size())) {
            clicked = "game_event".equals(event.getString("event")) ? event.getJSONObject("properties") : clicked;
        }
        assertEquals("访问游戏详情", clicked.getString("game_event"));
        assertEquals("tetris", clicked.getString("game_id"));
        // The click is reported as coming from the list.
        assertEquals("列表", clicked.getString("play_game_from"));
    }

    @Test
    public void touchesOnTheGameScreenAreReportedToTheBackend() throws Exception {
        launch("nope");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class, launch("snake")).setup().get();
        // Four touches 2 s apart; play time runs from the first touch to the last, 3 × 2 = 6 s.
        for (int i = 0; i < 4; i++) {
            long now = SystemClock.uptimeMillis();
            // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState): a touch down at
            // the origin.
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // 3 gaps of 2 s; the report goes 10 s after the last touch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(6, PlayStatTracker.getInstance().getTotalSeconds());
        // 6 s is above the 5 s minimum seen in lastPlayedGameMovesUpInItsTab, so snake becomes
        // last played.
        assertEquals(List.of("贪吃蛇"), names(CmGameSdk.getLastPlayGameInfoList()));

        // The packet is found by the game id appearing as text inside it.
        byte[] packet = reportContaining("snake");
        assertNotNull("no play-time report reached the backend", packet);
        // header: total length, 1, product 394, 2, crc
        assertEquals(packet.length, (packet[0] & 0xff) | (packet[1] & 0xff) << 8);
        // Bytes 3 and 4 are read the same way.
        assertEquals(394, (packet[3] & 0xff) | (packet[4] & 0xff) << 8);
        // the common values first (the app's package among them), the report's own at the end:
        // table 1006, sdk_ver "", game_name "snake", game_ver "1", game_time 6
        assertTrue(new String(packet, StandardCharsets.UTF_8).contains(app.getPackageName()));
        byte[] body = {(byte) 0xee, 0x03, 0, 0, 5, 0, 's', 'n', 'a', 'k', 'e', 1, 0, '1', 6, 0, 0, 0};
        // Compares the packet's last 18 bytes with the expected body, byte for byte.
        assertArrayEquals(body, java.util.Arrays.copyOfRange(packet, packet.length - body.length, packet.length));
    }

    @Test
    public void serialiserFollowsTableFormat() throws Exception {
        // Table formats load only once the report thread has handled its first event.
        waitForTables();
        DataParseHandler parser = DataParseHandler.getInstance();
        ContentValues values = new ContentValues();
        values.put("game_name", "ab");
        values.put("game_time", "258");
        // Values are passed as strings; game_time must parse as a number.
        byte[] packet = parser.reportByName("gamemoneysdk_gameplaytime", values);
        // body at the end: table id 1006, sdk_ver "", game_name "ab", game_ver "", game_time 258
        byte[] body = {(byte) 0xee, 0x03, 0, 0, 2, 0, 'a', 'b', 0, 0, 2, 1, 0, 0};
        byte[] tail = java.util.Arrays.copyOfRange(packet, packet.length - body.length, packet.length);
        assertArrayEquals(body, tail);

        // An unknown table name gives null, not a packet.
        assertNull(parser.reportByName("no_such_table", values));
        values.put("game_time", "12s");
        // A value that doesn't parse as a number, such as "12s", also gives null.
        assertNull(parser.reportByName("gamemoneysdk_gameplaytime", values));
    }

    @Test
    public void urgentReportWithUnknownTableIsNotCachedOffline() throws Exception {
        waitForTables();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network isConnected returns false, and the urgent reports are expected to
        // end up in the cache.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Caching has to be on, or CacheFileUtil.save drops every packet.
        infoc.InfocClient.setCacheEnabled(true);
        // The unknown table goes first; only the known one may reach the cache.
        enqueueUrgent("no_such_table");
        enqueueUrgent("gamemoneysdk_token_err");
        // Waits up to about 5 s for the report thread to write a file.
        for (int i = 0; i < 50 && CacheFileUtil.list(app, "urgent").isEmpty(); i++) {
            Thread.sleep(100);
        }
        List<java.io.File> cached = CacheFileUtil.list(app, "urgent");
        assertEquals(1, cached.size());
        // The file name starts with the table name, as CacheFileUtil.save builds it.
        assertTrue(cached.get(0).getName().startsWith("gamemoneysdk_token_err"));
    }

    /** The first report the backend stand-in keeps that holds the text, waiting up to 10 s; or null. */
    @SuppressWarnings("unchecked")
    private static byte[] reportContaining(String text) throws InterruptedException {
        // 100 rounds of an idle plus 100 ms sleep give the 10 s; each round scans every kept
        // report from the start.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object reports = BackendStandIn.state("bqgame").get("reports");
            // No "reports" entry yet means nothing has been kept so far.
            for (byte[] packet : reports == null ? List.<byte[]>of() : (List<byte[]>) reports) {
                // Packets are read as UTF-8 text only so they can be searched.
                if (new String(packet, StandardCharsets.UTF_8).contains(text)) {
                    return packet;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    private void enqueueUrgent(String table) {
        ReportData data = new ReportData();
        data.code = 4;
        // The table name travels in extra, and values are left empty.
        data.extra = table;
        data.values = new ContentValues();
        ReportClient.getInstance().enqueue(data);
    }

    /** The SDK starts with the app's first launch of it; the report thread loads the table format with its first event. */
    private void waitForTables() throws Exception {
        launch("nope");
        // A report for a "warmup" game whose arrival shows that the report thread has run and
        // loaded its table formats.
        new GamePlayTimeReport().setGameName("warmup").report();
        assertNotNull(reportContaining("warmup"));
    }
}
