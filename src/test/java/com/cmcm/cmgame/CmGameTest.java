package com.cmcm.cmgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.cm.base.infoc.base.DataParseHandler;
import com.cm.base.infoc.base.ReportClient;
import com.cm.base.infoc.bean.ReportData;
import com.cmcm.cmgame.activity.GameJs;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.GamePlayTimeReport;
import com.cmcm.cmgame.utils.DefaultStatsReporter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import util.CacheFileUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmGameTest {
    private Application app;
    private HttpServer server;
    private final LinkedBlockingQueue<byte[]> uploads = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the backend stand-in for reports, on 127.0.0.1
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/xyx_sdk/gamelist", exchange -> {
            byte[] body = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/cmgamesdkinfo.json"));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                uploads.add(out.toByteArray());
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();

        CmGameAppInfo appInfo = new CmGameAppInfo();
        appInfo.setAppId("vipgift");
        appInfo.setAppHost("http://127.0.0.1:" + server.getAddress().getPort());
        appInfo.getTtInfo().setLoadingNativeId("loading_card");
        CmGameSdk.initCmGameSdk(app, appInfo, new DefaultStatsReporter(), false);
        infoc.InfocClient.setReportUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/infoc/report");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static List<String> names(List<GameInfo> games) {
        List<String> names = new ArrayList<>();
        for (GameInfo game : games) {
            names.add(game.getName());
        }
        return names;
    }

    @Test
    public void initListsGamesFromAssets() {
        assertEquals(4, CmGameSdk.getGameInfoList().size());
        assertEquals("贪吃蛇", CmGameSdk.getGameInfoByGameId("snake").getName());
        assertTrue(CmGameSdk.hasGame("2048"));
        assertTrue(!CmGameSdk.hasGame("nope"));
        assertEquals(List.of("2048", "俄罗斯方块", "贪吃蛇"), names(CmGameSdk.getHotGameInfoList()));
        assertEquals(List.of("连连看", "贪吃蛇"), names(CmGameSdk.getNewGameInfoList()));
        assertNull(CmGameSdk.getLastPlayGameInfoList());

        try {
            CmGameSdk.initCmGameSdk(app, new CmGameAppInfo(), null, false);
            fail("an app id is required");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void lastPlayedGameMovesUpInItsTab() {
        LastPlayGames.recordLastPlay("linkup", 30);
        LastPlayGames.recordLastPlay("snake", 4);   // under 5 s: not kept
        assertEquals(List.of("连连看"), names(CmGameSdk.getLastPlayGameInfoList()));
        // 连连看 goes to the front of the hot category, whose last game is pushed back to "more"
        assertEquals(List.of("连连看", "2048", "俄罗斯方块"), names(CmGameSdk.getHotGameInfoList()));
        assertEquals(List.of("贪吃蛇"), names(CmGameSdk.getNewGameInfoList()));
    }

    @Test
    public void startH5GameOpensGameScreenWithBridges() throws Exception {
        List<Integer> states = new ArrayList<>();
        List<String> exits = new ArrayList<>();
        CmGameSdk.setGameStateCallback(states::add);
        CmGameSdk.setGameExitInfoCallback(exits::add);

        CmGameSdk.startH5Game("2048");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<H5GameActivity> controller = Robolectric.buildActivity(H5GameActivity.class, intent).setup();
        H5GameActivity activity = controller.get();
        WebView webView = (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.cmgame_sdk_web_view_container)).getChildAt(0);
        assertEquals("file:///android_asset/cmgame/game.html?id=2048", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("GameJs") instanceof GameJs.GameJsInterface);
        assertNotNull(shadowOf(webView).getJavascriptInterface("RewardVideo"));
        assertEquals("2048", ((GameJs.GameJsInterface) shadowOf(webView).getJavascriptInterface("GameJs")).getGameId());

        // the loading card ad: the CSJ stand-in has no fill, which is reported (action 21) with its code id
        assertTrue(uploadContaining("loading_card"));
        // the loading screen stays until the page has finished
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cmgame_sdk_loading_layout).getVisibility());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "file:///android_asset/cmgame/game.html?id=2048", null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/cmgame/game.html?id=2048");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.cmgame_sdk_loading_layout).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // page start and the page's span time are reported
        assertTrue(uploadContaining("game.html?id=2048"));
        assertTrue(uploadContaining("pagefinish"));

        controller.pause().stop().destroy();
        assertEquals(List.of(H5GameActivity.STATE_LOADING, H5GameActivity.STATE_PLAYING, H5GameActivity.STATE_EXIT), states);
        assertEquals(List.of("2048"), exits);
        CmGameSdk.removeGameStateCallback();
        CmGameSdk.removeGameExitInfoCallback();

        try {
            CmGameSdk.startH5Game("nope");
            fail("unknown game");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void accountInitFetchesGameListFromBackend() throws Exception {
        List<String> accounts = new ArrayList<>();
        CmGameSdk.setGameAccountCallback(accounts::add);
        CmGameSdk.restoreCmGameAccount("77");
        CmGameSdk.initCmGameAccount();
        assertEquals(List.of("77", "77"), accounts);
        for (int i = 0; i < 50 && !GameDataCache.getSdkInfo().isFromRemote(); i++) {
            Thread.sleep(100);
        }
        assertTrue(GameDataCache.getSdkInfo().isFromRemote());
        assertTrue(new java.io.File(com.cmcm.cmgame.utils.FileUtils.getExternalDir(app), "cmgamenetinfo.json").isFile());

        CmGameSdk.clearCmGameAccount();
        assertEquals(0, com.cmcm.cmgame.utils.AccountStore.getUid());
        CmGameSdk.removeGameAccountCallback();
    }

    @Test
    public void touchesCountAsPlayTimeAndAreReported() {
        List<Integer> times = new ArrayList<>();
        PlayStatTracker tracker = PlayStatTracker.getInstance();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        tracker.startPlay("1", "snake");
        for (int i = 0; i < 4; i++) {
            long now = SystemClock.uptimeMillis();
            tracker.onTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // 3 gaps of 2 s; the report goes 10 s after the last touch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(6, tracker.getTotalSeconds());
        assertEquals(List.of("贪吃蛇"), names(CmGameSdk.getLastPlayGameInfoList()));
    }

    @Test
    public void reportIsSerialisedByTableFormatAndUploaded() throws Exception {
        new GamePlayTimeReport().setSdkVer("1").setGameName("snake").setGameVer("1").setGameTime(12).report();
        byte[] packet = uploads.poll(10, TimeUnit.SECONDS);
        assertNotNull("no upload reached the stand-in", packet);
        // header: total length, 1, product 394, 2, crc
        assertEquals(packet.length, (packet[0] & 0xff) | (packet[1] & 0xff) << 8);
        assertEquals(394, (packet[3] & 0xff) | (packet[4] & 0xff) << 8);
        String text = new String(packet, StandardCharsets.UTF_8);
        assertTrue(text.contains("snake"));
        assertTrue(text.contains("vipgift") || text.contains(android.os.Build.MODEL));
    }

    @Test
    public void serialiserFollowsTableFormat() throws Exception {
        waitForTables();
        DataParseHandler parser = DataParseHandler.getInstance();
        ContentValues values = new ContentValues();
        values.put("game_name", "ab");
        values.put("game_time", "258");
        byte[] packet = parser.reportByName("gamemoneysdk_gameplaytime", values);
        // body at the end: table id 1006, sdk_ver "", game_name "ab", game_ver "", game_time 258
        byte[] body = {(byte) 0xee, 0x03, 0, 0, 2, 0, 'a', 'b', 0, 0, 2, 1, 0, 0};
        byte[] tail = java.util.Arrays.copyOfRange(packet, packet.length - body.length, packet.length);
        assertArrayEquals(body, tail);

        assertNull(parser.reportByName("no_such_table", values));
        values.put("game_time", "12s");
        assertNull(parser.reportByName("gamemoneysdk_gameplaytime", values));
    }

    @Test
    public void urgentReportWithUnknownTableIsNotCachedOffline() throws Exception {
        waitForTables();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        infoc.InfocClient.setCacheEnabled(true);
        enqueueUrgent("no_such_table");
        enqueueUrgent("gamemoneysdk_token_err");
        for (int i = 0; i < 50 && CacheFileUtil.list(app, "urgent").isEmpty(); i++) {
            Thread.sleep(100);
        }
        List<java.io.File> cached = CacheFileUtil.list(app, "urgent");
        assertEquals(1, cached.size());
        assertTrue(cached.get(0).getName().startsWith("gamemoneysdk_token_err"));
    }

    private boolean uploadContaining(String text) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (byte[] packet; (packet = uploads.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (new String(packet, StandardCharsets.UTF_8).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void enqueueUrgent(String table) {
        ReportData data = new ReportData();
        data.code = 4;
        data.extra = table;
        data.values = new ContentValues();
        ReportClient.getInstance().enqueue(data);
    }

    /** The report thread loads the table format with its first event. */
    private void waitForTables() throws Exception {
        new GamePlayTimeReport().setGameName("warmup").report();
        assertNotNull(uploads.poll(10, TimeUnit.SECONDS));
    }
}
