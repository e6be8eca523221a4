/*
 * Robolectric tests of the ad-loading core, run against BackendStandIn, a local HTTP server that
 * the SDK reaches as its debug test host. Each test builds AdWorker instances for a backend
 * position or a high-ecpm pool and idles the main looper until a Recorder hears a result, because
 * network replies and ad-source callbacks are posted there. The pool-fill tests vary priority,
 * weight, ecpm and bidding across CSJ sources and check which loader wins. AdCachePool,
 * AdRuleHelper and AdConfigRoutes are shared singletons, so each pool test uses its own position
 * type (101 to 107) and therefore its own cache key.
 */
package com.obraren.sceneadsdk.adcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.backend.AdConfigRoutes;
import com.obraren.backend.BackendStandIn;
import com.obraren.business.net.ServerAddressManager;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.main.AdPageActivity;
import com.obraren.main.R;
import com.obraren.main.view.SplashScreen;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.EmptyAdListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdPreLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdType;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.services.SceneAdModuleService;
import com.obraren.vipgift.router.AppBuildConfigImpl;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adcache.AdRuleHelper;
import cache.AdCachePool;
import constants.GlobalConsts;
import services.ServiceManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdCoreTest {

    /**
     * The Robolectric application, set afresh in setUp and used as the context for workers that
     * need no container.
     */
    private Application app;

    /** Records the callbacks in the order they arrive. */
    static class Recorder extends EmptyAdListener {
        /**
         * Callbacks are appended in arrival order, and failures carry their message after
         * "failed:". Tests compare the whole list, so an extra, missing or duplicated callback
         * fails them.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String message) {
            events.add("failed:" + message);
        }

        @Override
        public void onAdShowed() {
            events.add("showed");
        }

        @Override
        public void onAdShowFailed() {
            events.add("showFailed");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onVideoFinish() {
            events.add("videoFinish");
        }

        @Override
        public void onRewardFinish() {
            events.add("rewardFinish");
        }

        @Override
        public void onSkippedVideo() {
            events.add("skipped");
        }
    }

    @Before
    public void setUp() {
        // Order matters here: build config and utilcode come before any SDK call, preInit gets the
        // params, and the test host is pointed at BackendStandIn before init, because init already
        // sends requests.
        app = RuntimeEnvironment.getApplication();
        ServiceManager.getInstance().setAppBuildConfig(new AppBuildConfigImpl(app));
        // utilcode's first use must be on the main thread (its statics build an Activity); statistics
        // sent from the pool-fill thread would otherwise be the first.
        com.blankj.utilcode.util.Utils.init(app);
        ModuleService.registerService(IModuleSceneAdService.class, new SceneAdModuleService());
        SceneAdParams params = new SceneAdParams();
        params.setDebug(true);
        params.setCsjAppId("5001");
        SceneAdSdk.preInit(app, params);
        // Debug mode sends the SDK to the test host, which is the backend stand-in (init already asks it).
        BackendStandIn.reset();
        ServerAddressManager.getInstance().setTestHost(BackendStandIn.start());
        SceneAdSdk.init(app, params);
    }

    /** A CSJ splash source; an empty code id makes the CSJ stand-in fail the request. */
    private static PositionConfigBean.PositionConfigItem item(String adId, int priority, int weight, double ecpm, boolean bidding) {
        // priorityS is the layer: a lower layer loads first, and
        // failedLayerFallsThroughToNextLayer shows layer 2 loading after layer 1 fails. weightL
        // orders sources inside one layer, and the lower weight wins.
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdSource("CSJ");
        item.setAdId(adId);
        item.setAdType(AdType.SPLASH);
        item.setPriorityS(priority);
        item.setWeightL(weight);
        item.setEcpm(ecpm);
        item.setBidding(bidding);
        return item;
    }

    private static HighEcpmPositionConfigBean.HighEcpmPositionConfigItem poolItem(int adPositionType, PositionConfigBean.PositionConfigItem... items) {
        // Pool and strategy ids come from the position type, so type 101 gives "pool-101". fill()
        // uses that pool id as the request's position.
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem pool = new HighEcpmPositionConfigBean.SuccessPositionConfigItem();
        pool.setAdPoolId("pool-" + adPositionType);
        pool.setStgId("stg-" + adPositionType);
        pool.setAdPositionType(adPositionType);
        pool.setAdConfig(new ArrayList<>(Arrays.asList(items)));
        return pool;
    }

    /** Idles the main looper until the listener hears something (network and SDK answers arrive there). */
    static void waitForEvent(Recorder recorder) throws InterruptedException {
        // Runs at most 500 rounds of a 10 ms sleep and a looper idle, so about five seconds of
        // real time. The sleep lets background threads post their answers before idling. On
        // timeout it returns quietly, and the caller's assertion reports the failure.
        for (int i = 0; i < 500 && recorder.events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Activity activityWithContainer(AdWorkerParams params) {
        // setup() drives the activity to resumed. The container becomes its content view, so a
        // shown ad view is attached to a window, and it is handed to the params as the banner
        // container.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        params.setBannerContainer(container);
        return activity;
    }

    @Test
    public void splashPositionConfiguredOnBackendLoadsShowsAndCloses() throws Exception {
        AdWorkerParams params = new AdWorkerParams();
        Activity activity = activityWithContainer(params);
        Recorder recorder = new Recorder();
        // Position "1" comes from the backend's default configuration, whose splash strategy
        // reports an ecpm of 10.
        AdWorker worker = new AdWorker(activity, new SceneAdRequest("1"), params, recorder);
        worker.load();
        waitForEvent(recorder);
        assertEquals(Arrays.asList("loaded"), recorder.events);
        assertEquals(10, worker.getAdInfo().getEcpm(), 0);

        worker.show(activity);
        // show posts its view work to the main looper, so one idle is needed before the container
        // holds the ad view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, params.getBannerContainer().getChildCount());
        assertEquals(Arrays.asList("loaded", "showed"), recorder.events);
        // Advances the fake clock six seconds, enough for the splash to end on its own and report
        // closed without any user action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("loaded", "showed", "closed"), recorder.events);
    }

    /**
     * Puts the splash view on screen as a launcher does, for a user whose ads are not shielded (a
     * natural-channel user gets no splash ad), and idles until it tells its callback it hides.
     * Returns how many views the ad container held at that moment (the ad's view, if one showed).
     */
    private static int splashUntilHidden(Activity activity) throws InterruptedException {
        AppConfigManager.getInstance().setAdvertShield(false);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        SplashScreen splash = (SplashScreen) LayoutInflater.from(activity).inflate(R.layout.layout_splash_screen, root, false);
        root.addView(splash);
        // The ad container is the first child of sdk_container, and the callback reads its child
        // count at the moment of hiding.
        ViewGroup adContainer = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.sdk_container)).getChildAt(0);
        // A one-element array lets the lambda write the result. -1 means "not hidden yet" and ends
        // the polling loop once it changes.
        int[] shownAtHide = {-1};
        splash.setCallback(() -> shownAtHide[0] = adContainer.getChildCount());
        splash.showSdkAd();
        for (int i = 0; i < 500 && shownAtHide[0] < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more fake second lets delayed work after the callback run before the splash's
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, splash.getVisibility());
        return shownAtHide[0];
    }

    @Test
    public void splashScreenHidesWhenTheSplashAdFails() throws Exception {
        // The only source has an empty ad id, so the request fails. The splash must still hide,
        // with no ad view in its container, hence the 0.
        AdConfigRoutes.putPosition(GlobalConsts.SDK_AD_POSITION_SPLASH, new org.json.JSONObject()
                .put("stgId", "s").put("adPositionType", AdType.SPLASH)
                .put("adConfig", new org.json.JSONArray().put(new org.json.JSONObject()
                        .put("adSource", "CSJ").put("adId", "").put("adType", AdType.SPLASH).put("priorityS", 1))));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, splashUntilHidden(activity));
    }

    @Test
    public void adPageClosesItselfOnceItsSplashAdHasShownAndHidden() throws Exception {
        AppConfigManager.getInstance().setAdvertShield(false);
        // The stored ecpm is reset to 0, so the later assertion sees only the value the splash
        // writes in this test.
        AppConfigManager.getInstance().setSplashEcpm(0);
        AdPageActivity page = Robolectric.buildActivity(AdPageActivity.class).setup().get();
        // Polls until the page finishes itself, at most 500 rounds of 10 ms plus a looper idle.
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        // The splash stores the shown ad's ecpm (10 in the backend's splash strategy).
        assertEquals(10, AppConfigManager.getInstance().getSplashEcpm(), 0);
    }

    @Test
    public void positionUnknownToBackendFails() throws Exception {
        Recorder recorder = new Recorder();
        // No params and the application context: a bare load with nowhere to show, so only the
        // load result is tested.
        new AdWorker(app, new SceneAdRequest("unknown-position"), null, recorder).load();
        waitForEvent(recorder);
        assertEquals(1, recorder.events.size());
        // Passing the event as the assertion message shows the actual text if the prefix check
        // fails.
        assertTrue(recorder.events.get(0), recorder.events.get(0).startsWith("failed:unknown-position"));
    }

    @Test
    public void highEcpmPoolFillsFromBackendPoolConfig() throws Exception {
        // The pool is configured for type 106, and the preloader is started with "106" as its
        // cache key, the same key that highEcpmPoolHasCache checks.
        AdConfigRoutes.putPool("pool-106", new org.json.JSONObject()
                .put("adPoolId", "pool-106").put("adPoolName", "高价值开屏").put("adPositionType", 106)
                .put("adConfig", new org.json.JSONArray().put(new org.json.JSONObject()
                        .put("adSource", "CSJ").put("adId", "887106").put("adType", AdType.SPLASH).put("priorityS", 1))));
        AdPreLoader.getInstance().startLoadHighEcpmAdPoolByCacheKey("106");
        for (int i = 0; i < 500 && !AdCachePool.getInstance().highEcpmPoolHasCache("106"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AdCachePool.getInstance().highEcpmPoolHasCache("106"));
    }

    /** Runs a pool fill (config replayed on a background thread) until the listener hears a result. */
    private AdWorker fill(Recorder recorder, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem pool) throws InterruptedException {
        // The pool id becomes the worker's position, so the request is named after the pool.
        AdWorker worker = new AdWorker(app, new SceneAdRequest(pool.getAdPoolId()), null, recorder);
        long now = System.currentTimeMillis();
        // The same timestamp is passed for both time arguments of the fill.
        worker.loadFillHighEcpmPool(pool, now, now);
        // 300 rounds of 10 ms sleep and idle, so about three seconds before giving up with an
        // empty event list.
        for (int i = 0; i < 300 && recorder.events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return worker;
    }

    @Test
    public void splashAdLoadsFromPoolCacheShowsInContainerAndCloses() throws Exception {
        Recorder filler = new Recorder();
        fill(filler, poolItem(AdType.SPLASH, item("887001", 1, 1, 10, false)));
        assertEquals(Arrays.asList("loaded"), filler.events);
        // The fill stores its ad under the splash type as a string, the key later used by a splash
        // position whose rule enables the pool.
        assertTrue(AdCachePool.getInstance().highEcpmPoolHasCache(String.valueOf(AdType.SPLASH)));

        PositionConfigBean rule = new PositionConfigBean();
        rule.setAdPositionType(AdType.SPLASH);
        // With the high-ecpm pool enabled in the saved rule for "splash", the worker takes the
        // cached ad instead of asking the backend.
        rule.setEnableCacheHighEcpmAdPool(true);
        AdRuleHelper.saveAdRule("splash", rule);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        Recorder recorder = new Recorder();
        AdWorker worker = new AdWorker(activity, new SceneAdRequest("splash"), params, recorder);
        worker.load();
        // The events are checked without idling the looper: the cached ad answers load
        // synchronously, with no network round trip.
        assertEquals(Arrays.asList("loaded"), recorder.events);
        assertEquals("CSJ", worker.getAdInfo().getSourceId());

        worker.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("loaded", "showed"), recorder.events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("loaded", "showed", "closed"), recorder.events);
        // Showing the cached ad consumes it, so the pool for the splash type is empty afterwards.
        assertTrue(!AdCachePool.getInstance().highEcpmPoolHasCache(String.valueOf(AdType.SPLASH)));
    }

    @Test
    public void lowerWeightWinsInsideALayerWhateverTheConfigOrder() throws Exception {
        Recorder recorder = new Recorder();
        // "a2" is listed first but has weight 2. "a1" has weight 1 in the same layer, so "a1" must
        // be the loader that succeeds.
        AdWorker worker = fill(recorder, poolItem(101, item("a2", 1, 2, 10, false), item("a1", 1, 1, 10, false)));
        assertEquals(Arrays.asList("loaded"), recorder.events);
        assertEquals("a1", worker.getSucceedLoader().getPositionId());
    }

    @Test
    public void failedLayerFallsThroughToNextLayer() throws Exception {
        Recorder recorder = new Recorder();
        // Layer 1's only source has an empty id and fails, so loading falls through to layer 2 and
        // "b1" (ecpm 5) wins.
        AdWorker worker = fill(recorder, poolItem(102, item("", 1, 1, 10, false), item("b1", 2, 1, 5, false)));
        assertEquals(Arrays.asList("loaded"), recorder.events);
        assertEquals("b1", worker.getSucceedLoader().getPositionId());
    }

    @Test
    public void allLayersFailingReportsFailure() throws Exception {
        Recorder recorder = new Recorder();
        // Both layers fail, so the listener hears one failure with the message "all ad load
        // failed" and no loader is kept.
        AdWorker worker = fill(recorder, poolItem(103, item("", 1, 1, 10, false), item("", 2, 1, 5, false)));
        assertEquals(Arrays.asList("failed:all ad load failed"), recorder.events);
        assertNull(worker.getSucceedLoader());
    }

    @Test
    public void biddingSourceWithHigherEcpmWins() throws Exception {
        Recorder recorder = new Recorder();
        // Both sources sit in layer 1. The bidding source reports 50 against the normal source's
        // 30, so "bid" wins.
        AdWorker worker = fill(recorder, poolItem(104, item("n1", 1, 1, 30, false), item("bid", 1, 1, 50, true)));
        assertEquals(Arrays.asList("loaded"), recorder.events);
        assertEquals("bid", worker.getSucceedLoader().getPositionId());
    }

    @Test
    public void normalResultArrivingAfterTheBiddingTimeoutStillReachesTheListener() throws Exception {
        // The server of the direct-sale plans takes the requests and never answers.
        HttpServer silent = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler neither sends headers nor closes the exchange, so every request to this
        // server stays open until the client times out. Port 0 lets the system choose a free port.
        silent.createContext("/", exchange -> { });
        silent.start();
        ServerAddressManager.getInstance().setTestHost("http://127.0.0.1:" + silent.getAddress().getPort() + "/");
        try {
            // The bid and the first layer wait for it until both time out; then the second layer loads.
            PositionConfigBean.PositionConfigItem bid = item("zk-bid", 1, 1, 50, true);
            PositionConfigBean.PositionConfigItem first = item("zk-n1", 1, 1, 40, false);
            bid.setAdSource("commonad");
            first.setAdSource("commonad");
            Recorder recorder = new Recorder();
            AdWorker worker = new AdWorker(app, new SceneAdRequest("pool-107"), null, recorder);
            long now = System.currentTimeMillis();
            worker.loadFillHighEcpmPool(poolItem(107, bid, first, item("n2", 2, 1, 30, false)), now, now);
            for (int i = 0; i < 100 && recorder.events.isEmpty(); i++) {
                Thread.sleep(10);
                // Each round advances the fake clock by a second, which is what lets the bidding
                // and first-layer timeouts fire within 100 rounds.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertEquals(Arrays.asList("loaded"), recorder.events);
            // "n2" is the layer-2 CSJ source, the only one that can answer while the commonad
            // requests hang.
            assertEquals("n2", worker.getSucceedLoader().getPositionId());
        } finally {
            // Restores the host to BackendStandIn even when an assertion fails, so later tests in
            // the same process still reach it. stop(0) closes the server at once.
            ServerAddressManager.getInstance().setTestHost(BackendStandIn.start());
            silent.stop(0);
        }
    }

    @Test
    public void normalSourceBeatsLowerBid() throws Exception {
        Recorder recorder = new Recorder();
        AdWorker worker = fill(recorder, poolItem(105, item("n1", 1, 1, 60, false), item("bid", 1, 1, 50, true)));
        assertEquals(Arrays.asList("loaded"), recorder.events);
        assertEquals("n1", worker.getSucceedLoader().getPositionId());
    }

    @Test
    public void waitingWorkerLoadsWhenItsHostIsDestroyedDuringASecondLoad() throws Exception {
        // With only a bidding source the host's groups count as failed while it loads, so destroy
        // tears them down and the host never answers; only the give-up check can free its waiters.
        AdConfigRoutes.putPosition("v-host", new JSONObject().put("stgId", "s").put("vAdPosId", "v-destroyed")
                .put("adPositionType", AdType.SPLASH).put("adConfig", new JSONArray().put(new JSONObject()
                        .put("adSource", "CSJ").put("adId", "").put("adType", AdType.SPLASH).put("priorityS", 1).put("bidding", true))));
        Recorder hostEvents = new Recorder();
        AdWorker host = new AdWorker(app, new SceneAdRequest("v-host"), null, hostEvents);
        host.load();
        // 30 rounds of one fake second each leave room for the bidding wait to end before the
        // first load reports its failure.
        for (int i = 0; i < 30 && hostEvents.events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(Arrays.asList("failed:all ad load failed"), hostEvents.events);

        // The second load restarts the start time once its group loads; the host is destroyed then.
        long firstStart = host.getStartLoadTime();
        host.load();
        for (int i = 0; i < 500 && host.getStartLoadTime() == firstStart; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        host.destroy();
        Recorder waiting = new Recorder();
        // A new worker for the same position waits on the destroyed host, and it can only finish
        // through the give-up check, which reports the same failure.
        new AdWorker(app, new SceneAdRequest("v-host"), null, waiting).load();
        for (int i = 0; i < 30 && waiting.events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(Arrays.asList("failed:all ad load failed"), waiting.events);
    }
}
