/*
 * Robolectric tests of the pages, views and launch routes of the ad SDK. LaunchHelper.launch takes
 * a JSON string and routes on its "type" to an activity, an external intent, a download or a
 * stored parameter; the tests read the outcome back from the application's queue of started
 * activities. Other tests configure a commonad position and its plan on BackendStandIn, load it
 * with AdWorker, and drive the reward-feed, reward-video and splash pages by clicking and
 * advancing the main looper's fake clock, checking the listener's event order. The rest test
 * single classes: GDT native binding, RatioLayout rendering, DragViewTouchHelper, the Baidu feed
 * view, the pre-download list and the APK downloader.
 */
package com.obraren.sceneadsdk.adcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.obraren.business.scenead.SenceAdLaunchActivity;
import com.obraren.main.AdPageActivity;
import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.BqGameActivity;
import com.obraren.main.MainActivity;
import com.obraren.main.view.PrivacyAgreementDialog;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.global.AdType;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchHelper;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.AdDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.obraren.backend.AdConfigRoutes;
import com.obraren.backend.BackendStandIn;
import com.obraren.business.net.ServerAddressManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.predownload.PreloadConfig;
import com.obraren.sceneadsdk.adcore.predownload.PreloadConfigRequester;
import com.obraren.sceneadsdk.base.net.NetRequestListener;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed.RewardFeedAdActivity;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video.RewardVideoAdActivity;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.splash.SplashView;
import com.obraren.sceneadsdk.adcore.ad.data.result.BaseNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.result.CsjNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.result.GdtNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.result.KuaiShouNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.EmptyAdListener;
import com.obraren.sceneadsdk.adcore.ad.view.DragViewTouchHelper;
import com.obraren.sceneadsdk.adcore.ad.view.RatioLayout;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.obraren.sceneadsdk.adcore.ad.view.banner_render.RatioLayoutBannerRender;
import com.baidu.mobads.CpuAdView;
import com.obraren.sceneadsdk.baiducore.BaiduExpressAdView;
import com.obraren.sceneadsdk.base.view.IExpressAdView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.junit.Before;
import com.obraren.web.CommonWebViewActivity;
import com.obraren.business.view.QuanWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listener.AdDownloadListener;

@RunWith(RobolectricTestRunner.class)
public class AdPagesTest {

    /**
     * The Robolectric application. Launches are made from it, and its shadow records the
     * activities they start.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs work posted at application start before the queue of started activities is emptied.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call pops one intent, so the loop leaves the queue empty and later reads see only
        // this test's launches.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // 清掉应用启动时打开的页面
        }
    }

    @Test
    public void launchMainOpensTheMainScreen() {
        LaunchHelper.launch(app, "{\"type\":\"launch_main\"}");
        // The first intent started since setUp, which is the one this launch produced.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void webviewOpensTheCommonWebPage() {
        LaunchHelper.launch(app, "{\"type\":\"webview\",\"param\":{\"htmlUrl\":\"http://127.0.0.1/page\",\"title\":\"t\"}}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the intent itself, to check that the htmlUrl parameter reaches
        // its web view.
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1/page", shadowOf(((QuanWebView) page.findViewById(com.obraren.web.R.id.finance_webview)).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void externalOpensTheLinkOutside() {
        LaunchHelper.launch(app, "{\"type\":\"external\",\"param\":{\"url\":\"http://127.0.0.1/x\"}}");
        Intent started = shadowOf(app).getNextStartedActivity();
        // The external type becomes an ACTION_VIEW intent whose data is the url parameter.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://127.0.0.1/x", started.getDataString());
    }

    @Test
    public void bqGameWithoutAGameIdOpensTheGameList() throws Exception {
        // Debug mode and the test host make the bqgame route ask BackendStandIn for its
        // configuration.
        SceneAdSdk.getParams().setDebug(true);
        BackendStandIn.reset();
        ServerAddressManager.getInstance().setTestHost(BackendStandIn.start());
        LaunchHelper.launch(app, "{\"type\":\"bqgame\"}");
        Intent started = null;
        // The route starts its activity only after a network answer, so this polls up to 100 times
        // at 50 ms, idling the looper each round.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(BqGameActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void typesNoHandlerServesArePassedOnAndOpenNothing() {
        // "wheel" has no handler, and "external" without a url has nothing to open, so neither
        // starts an activity.
        LaunchHelper.launch(app, "{\"type\":\"wheel\"}");
        LaunchHelper.launch(app, "{\"type\":\"external\",\"param\":{}}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signInPageJumpKeepsItsParam() {
        // Clears the value first, so the assertion can only pass if this launch writes it.
        SceneAdSdk.setStartFrom(null);
        LaunchHelper.launch(app, "{\"type\":\"sign_fuli\",\"param\":{\"start_from\":\"任务页\"}}");
        assertEquals("任务页", SceneAdSdk.getStartFrom());
    }

    @Test
    public void ownerJumpProtocolRoutesThroughTheTrampoline() {
        LaunchHelper.launch(app, "{\"type\":\"ownerJumpProtocol\",\"param\":{\"jumpProtocolStr\":"
                + "\"/business/scenead/SceneADLaunch?type=launch_main\"}}");
        // The route is posted to the main looper, so the trampoline intent appears only after an
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        Intent trampoline = shadowOf(app).getNextStartedActivity();
        assertEquals(SenceAdLaunchActivity.class.getName(), trampoline.getComponent().getClassName());
        // Setting up the trampoline activity handles its type=launch_main query, which starts
        // MainActivity.
        Robolectric.buildActivity(SenceAdLaunchActivity.class, trampoline).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void ownerJumpToTheWebPageWithAQueryOpensItsAddress() {
        LaunchHelper.launch(app, "{\"type\":\"ownerJumpProtocol\",\"param\":{\"jumpProtocolStr\":"
                + "\"/web/CommonWebViewActivity?htmlUrl=http%3A%2F%2F127.0.0.1%2Fpage&title=t\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1/page", shadowOf(((QuanWebView) page.findViewById(com.obraren.web.R.id.finance_webview)).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void commonAdDownloadLaunchDownloadsTheAppAndPromptsInstall() throws Exception {
        // A 64 KiB body of zero bytes. Only its length is checked once it is saved.
        byte[] apk = new byte[64 * 1024];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Content-Length is sent first, and closing the exchange ends the response.
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            // 宿主（Robolectric）不替应用绑定服务：把下载服务交给它
            Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
            // Binding to the SeparateProcessService component now returns the binder of a service
            // instance that Robolectric built and created.
            shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                    Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            List<String> events = new ArrayList<>();
            AdDownloader downloader = AdDownloader.getIns(app);
            downloader.registerDownloadListener(new AdDownloadListener() {
                public void onDownloadStart(String u) { events.add("start"); }
                public void onPause(String u) { events.add("pause"); }
                public void onDownloadProgressUpdate(String u, int percent, int speed) { events.add("progress"); }
                public void onDownloadFailed(String u) { events.add("failed"); }
                public void onDownloadSuccess(String u) { events.add("success"); }
            });
            // Precondition: the url is not yet recorded as finished, so the later true comes from
            // this download.
            assertFalse(AdDownloader.isDownloadFinish(url));
            LaunchHelper.launch(app, "{\"type\":\"commonad_download\",\"param\":{\"downloadUrl\":\"" + url
                    + "\",\"appName\":\"测试应用\",\"needNotify\":true}}");
            // Waits for either end state, up to 200 rounds of 50 ms, and idles the looper so
            // callbacks posted there run.
            for (int i = 0; i < 200 && !events.contains("success") && !events.contains("failed"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Progress or pause events may come in between, so only the first and last events are
            // checked.
            assertEquals("start", events.get(0));
            assertEquals("success", events.get(events.size() - 1));
            assertTrue(AdDownloader.isDownloadFinish(url));
            // The saved file must be exactly the 65536 bytes served.
            assertEquals(apk.length, new File(AdDownloader.getDownloadPath(url)).length());
            // 安装提示在下载线程上紧随完成回调之后发出
            Intent install = shadowOf(app).getNextStartedActivity();
            // The install intent is polled without idling the looper, because it is started from
            // the download thread.
            for (int i = 0; i < 40 && install == null; i++) {
                Thread.sleep(50);
                install = shadowOf(app).getNextStartedActivity();
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            // 7.0 起安装包经 FileProvider 交给安装器
            assertEquals("content", install.getData().getScheme());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void preDownloadListIsFetchedOnceTheSdkInits() throws Exception {
        // Accepting the privacy dialog initialises the SDK, and that is what triggers the
        // pre-download request.
        agreeConsent();
        boolean fetched = false;
        for (int i = 0; i < 100 && !fetched; i++) {
            Thread.sleep(50);
            // Checks the request log of BackendStandIn for the common-ad resource path.
            fetched = BackendStandIn.calls().stream().anyMatch(c -> c.path.equals("/scenead_config_service/api/common-ad/resource"));
        }
        assertTrue(fetched);
    }

    @Test
    public void preDownloadListComesFromTheBackendInSortOrder() throws Exception {
        SceneAdSdk.getParams().setDebug(true);
        BackendStandIn.reset();
        ServerAddressManager.getInstance().setTestHost(BackendStandIn.start());
        // Two well-formed plans with sort 5 and 1, and a third whose launch is a plain string
        // rather than an object.
        BackendStandIn.state("preload").put("1", "{\"id\":1,\"sort\":5,\"adSourceId\":\"111\",\"launch\":{\"typeId\":13,"
                + "\"param\":{\"packageName\":\"com.a\",\"downloadUrl\":\"http://127.0.0.1/a.apk\",\"appName\":\"甲\"}}}");
        BackendStandIn.state("preload").put("2", "{\"id\":2,\"sort\":1,\"adSourceId\":\"111\",\"launch\":{\"typeId\":13,"
                + "\"param\":{\"packageName\":\"com.b\",\"downloadUrl\":\"http://127.0.0.1/b.apk\",\"appName\":\"乙\"}}}");
        BackendStandIn.state("preload").put("3", "{\"id\":3,\"sort\":0,\"launch\":\"no json\"}");
        List<PreDownloadDto> apps = new ArrayList<>();
        PreloadConfigRequester.getInstance().getPreloadConfig(app, new NetRequestListener<PreloadConfig>() {
            // onFail adds null, so a failure also ends the polling loop and then fails the size
            // check.
            public void onSuccess(PreloadConfig config) { apps.addAll(PreDownloadDto.parse(config)); }
            public void onFail(String error) { apps.add(null); }
        });
        for (int i = 0; i < 100 && apps.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The third entry is left out. Ascending sort puts com.b (sort 1) before com.a (sort 5).
        assertEquals(2, apps.size());
        assertEquals("com.b", apps.get(0).getMPackageName());
        assertEquals("http://127.0.0.1/a.apk", apps.get(1).getMUrl());
    }

    /** 从启动页同意隐私协议（广告 SDK 随之初始化），清掉随后打开的页面 */
    private void agreeConsent() throws Exception {
        // Debug mode makes the SDK use the test host. reset clears the pre-download state and
        // positions of earlier tests.
        SceneAdSdk.getParams().setDebug(true);
        BackendStandIn.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity shows the privacy dialog only after some posted work, so this polls until
        // that dialog is the latest one.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof PrivacyAgreementDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowDialog.getLatestDialog().findViewById(com.obraren.main.R.id.agree).performClick();
        // Clicking agree opens pages that would otherwise be read as the test's next started
        // activity.
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * 后台配置一个直客广告位（计划即广告源ID为 zk 的通用广告资源），经 AdWorker 加载并展示；返回广告事件
     */
    private List<String> showDirectSale(int adType, String video, AdWorkerParams params) throws Exception {
        agreeConsent();
        // A plan keyed "zk" with a 2-second reward and skip time, launching the main screen on
        // click. A null video is dropped by JSONObject.put, which gives a plan without a video.
        BackendStandIn.state("preload").put("zk", new JSONObject().put("adSourceId", "zk").put("packageName", "com.zk")
                .put("launch", new JSONObject().put("type", "launch_main")).put("awardTime", 2).put("skipTime", 2)
                .put("materialDto", new JSONObject().put("label", "新游上线").put("detail", "点开就送").put("button", "立即下载")
                        .put("video", video)).toString());
        // The position "zk-pos" has one commonad source whose adId "zk" names the plan above.
        AdConfigRoutes.putPosition("zk-pos", new JSONObject().put("stgId", "zk").put("adPositionType", adType)
                .put("adConfig", new JSONArray().put(new JSONObject().put("adSource", "commonad").put("adId", "zk")
                        .put("adType", adType).put("priorityS", 1))));
        List<String> events = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A given container becomes the host's content view, so a splash shown into it is attached
        // to a window.
        if (params.getBannerContainer() != null) {
            host.setContentView(params.getBannerContainer());
        }
        // These event names differ from AdCoreTest.Recorder: "show", "click", "reward" and
        // "close".
        AdWorker worker = new AdWorker(host, new SceneAdRequest("zk-pos"), params, new EmptyAdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(String message) { events.add("failed:" + message); }
            @Override public void onAdShowed() { events.add("show"); }
            @Override public void onAdClicked() { events.add("click"); }
            @Override public void onRewardFinish() { events.add("reward"); }
            @Override public void onAdClosed() { events.add("close"); }
        });
        worker.load();
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The ad must have loaded and nothing else, or the page tests below would start from a
        // wrong state.
        assertEquals(Arrays.asList("loaded"), events);
        worker.show(host);
        // show starts its page or adds its view through posted work, so the looper is idled once.
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    @Test
    public void directSaleRewardFeedOpensItsPageCountsDownAndReportsItsEvents() throws Exception {
        // A plan without a video opens the reward-feed page rather than the video page.
        List<String> events = showDirectSale(AdType.REWARD_VIDEO, null, new AdWorkerParams());
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<RewardFeedAdActivity> controller = Robolectric.buildActivity(RewardFeedAdActivity.class, intent).setup();
        RewardFeedAdActivity page = controller.get();
        assertEquals("新游上线", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
        assertEquals("立即下载", ((TextView) page.findViewById(R.id.top_btn)).getText().toString());
        // Non-digits are removed, so the check reads only the 2 seconds of awardTime from the
        // countdown text.
        assertEquals("2", ((TextView) page.findViewById(R.id.countdown_tv)).getText().toString().replaceAll("\\D", ""));
        // Back during the countdown does not close the page.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        // Three fake seconds pass the 2-second countdown, after which the close button is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, page.findViewById(R.id.close_btn).getVisibility());
        ((View) page.findViewById(R.id.banner).getParent()).performClick();
        page.findViewById(R.id.close_btn).performClick();
        assertTrue(page.isFinishing());
        // Reward comes after the click and before close, because the countdown had already ended
        // when close was pressed.
        assertEquals(Arrays.asList("loaded", "show", "click", "reward", "close"), events);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void directSaleRewardVideoOpensItsPageAndReportsItsEvents() throws Exception {
        // A plan with a video opens the reward-video page instead.
        List<String> events = showDirectSale(AdType.REWARD_VIDEO, "http://127.0.0.1/v.mp4", new AdWorkerParams());
        Intent intent = shadowOf(app).getNextStartedActivity();
        RewardVideoAdActivity page = Robolectric.buildActivity(RewardVideoAdActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新游上线", ((TextView) page.findViewById(R.id.video_title)).getText().toString());
        assertEquals("立即下载", ((TextView) page.findViewById(R.id.tv_btn)).getText().toString());
        View adView = (View) page.findViewById(R.id.video).getParent();
        adView.performClick();
        page.closePage();
        // No "reward" appears, because the page is closed without the video playing through.
        assertEquals(Arrays.asList("loaded", "show", "click", "close"), events);
    }

    @Test
    public void directSaleRewardVideoFailingMidPlayGivesNoRewardAndShowsTheCloseButton() throws Exception {
        String video = "http://127.0.0.1/v.mp4";
        // A 30-second video with no preparation delay, which reports an error 5 seconds into play.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 0);
        info.scheduleErrorAtOffset(5000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), info);
        // The page asks the new player for its duration before giving it the video.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource(video)));
        List<String> events = showDirectSale(AdType.REWARD_VIDEO, video, new AdWorkerParams());
        Intent intent = shadowOf(app).getNextStartedActivity();
        RewardVideoAdActivity page = Robolectric.buildActivity(RewardVideoAdActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The host neither shows the window nor creates the surface; the video view is told of both.
        ViewGroup root = page.findViewById(R.id.root);
        // The window is not shown by the host, so the last child of the root, the video view, is
        // told that it became visible.
        root.getChildAt(root.getChildCount() - 1).dispatchWindowVisibilityChanged(View.VISIBLE);
        SurfaceView surface = page.findViewById(R.id.surfaceView);
        // The callbacks are copied first, so a callback that adds or removes callbacks while
        // running does not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Eight fake seconds pass the error at 5 seconds but stay well short of the 30-second end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertFalse(events.contains("reward"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_close).getVisibility());
    }

    @Test
    public void gdtNativeAdBindsItsViewAndReportsShowAndClick() {
        // One-element arrays let the anonymous ad data hand back the listener and the views that
        // the wrapper gives it.
        final NativeADEventListener[] bound = new NativeADEventListener[1];
        final List<View> boundViews = new ArrayList<>();
        NativeUnifiedADData data = new NativeUnifiedADData() {
            public String getTitle() { return "广点通广告"; }
            public String getDesc() { return "描述"; }
            public String getIconUrl() { return null; }
            public String getImgUrl() { return "http://127.0.0.1/a.png"; }
            public List<String> getImgList() { return null; }
            public boolean isAppAd() { return false; }
            public void bindAdToView(Context c, NativeAdContainer container, FrameLayout.LayoutParams p, List<View> views) { boundViews.addAll(views); }
            public void setNativeAdEventListener(NativeADEventListener listener) { bound[0] = listener; }
            public void destroy() { }
        };
        List<String> events = new ArrayList<>();
        GdtNativeAd ad = new GdtNativeAd(data, "1", "p1", "GDT", new EmptyAdListener() {
            @Override public void onAdShowed() { events.add("show"); }
            @Override public void onAdClicked() { events.add("click"); }
        });
        // getImgList is null, so the image list is built from the single getImgUrl value.
        assertEquals(Arrays.asList("http://127.0.0.1/a.png"), ad.getImageUrlList());
        FrameLayout container = new FrameLayout(app);
        View tag = new View(app);
        container.addView(tag);
        ad.registerView(container, tag);
        // registerView adds a NativeAdContainer beside the existing tag view, which makes it child
        // 1.
        assertTrue(container.getChildAt(1) instanceof NativeAdContainer);
        assertEquals(1, boundViews.size());
        // Firing the bound listener's exposure and click is what turns into onAdShowed and
        // onAdClicked on the wrapper's listener.
        bound[0].onADExposed();
        bound[0].onADClicked();
        assertEquals(Arrays.asList("show", "click"), events);
        // 没有可点击视图时什么也不绑定（原先往下走到 get(0) 抛异常）
        var guarded = new GdtNativeAd(data, "1", "p1", "GDT", null) {
            // A subclass exposes doRegister with an empty list of clickable views.
            void registerNoViews(ViewGroup c) { doRegister(c, new ArrayList<View>()); }
        };
        FrameLayout other = new FrameLayout(app);
        guarded.registerNoViews(other);
        // Nothing is added to the container when there are no views to bind.
        assertEquals(0, other.getChildCount());
    }

    @Test
    public void ratioBannerRenderPutsTheAdvancedViewInItsRatio() {
        View video = new View(app);
        // Only getAdvancedView returns something; the render needs no other field of the ad.
        NativeAd<Object> ad = new BaseNativeAd<Object>(new Object(), null) {
            public String getBtnText() { return null; }
            public String getDescription() { return null; }
            public String getIconUrl() { return null; }
            public List<String> getImageUrlList() { return null; }
            public String getSource() { return null; }
            public String getSourceType() { return null; }
            public String getTitle() { return null; }
            public boolean isIsApp() { return false; }
            public void unRegisterView() { }
            public int getAdTag() { return 0; }
            public View getAdvancedView() { return video; }
        };
        RatioLayout layout = new RatioLayout(app);
        RatioLayoutBannerRender render = new RatioLayoutBannerRender(layout);
        // Ratio 2 means the height is the width over 2: at an exact width of 400 and an
        // unspecified height, 400 / 2 gives 200.
        render.setRatio(2f);
        render.render(ad);
        // The advanced view itself becomes the layout's first child.
        assertEquals(video, layout.getChildAt(0));
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, layout.getMeasuredHeight());
    }

    @Test
    public void draggedFloatingViewSnapsToTheNearEdgeAndTapsAreClicks() {
        FrameLayout parent = new FrameLayout(app);
        View floating = new View(app);
        parent.addView(floating, 100, 100);
        // The parent is 400 by 800, and the floating view sits at its top-right corner, from x 300
        // to 400.
        parent.layout(0, 0, 400, 800);
        floating.layout(300, 0, 400, 100);
        DragViewTouchHelper helper = new DragViewTouchHelper(floating);
        List<View> clicks = new ArrayList<>();
        helper.setClickListener(clicks::add);
        // Down and up at the same point 20 ms apart is a tap, so it counts as one click.
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 350, 50, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 350, 50, 0));
        assertEquals(1, clicks.size());
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 350, 50, 0));
        // A drag from x 350 to 100 over 3 seconds ends nearer the left edge. It must snap there
        // and not count as a click.
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 250, 50, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 100, 50, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 100, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Snapping leaves the view's left edge at 300 + (-290) = 10, so 10 px in from the parent's
        // left side.
        assertEquals(-290f, floating.getTranslationX(), 0.5f);
        assertEquals(1, clicks.size());
    }

    @Test
    public void directSaleSplashShowsInTheContainerCountsDownAndReportsItsEvents() throws Exception {
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(new FrameLayout(app));
        List<String> events = showDirectSale(AdType.SPLASH, null, params);
        // The splash view is the only child that show put into the container.
        SplashView splash = (SplashView) params.getBannerContainer().getChildAt(0);
        assertEquals("2", ((TextView) splash.findViewById(R.id.countdown_tv)).getText().toString().replaceAll("\\D", ""));
        splash.performClick();
        // Three fake seconds pass the 2-second countdown, so the splash closes after reporting the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("loaded", "show", "click", "close"), events);
    }

    @Test
    public void baiduFeedViewFallsBackToTheAppIdWhenThePositionHasNoConfig() throws Exception {
        SceneAdSdk.getParams().setDebug(true);
        SceneAdSdk.getParams().setBaiduAppId("bd-app");
        BackendStandIn.reset();
        ServerAddressManager.getInstance().setTestHost(BackendStandIn.start());
        IExpressAdView.ExpressAdConfig config = new IExpressAdView.ExpressAdConfig();
        config.setPosition("909");
        // Position 909 has no configuration on the backend, so the view has to fall back to the
        // "bd-app" app id set above.
        FrameLayout container = (FrameLayout) new BaiduExpressAdView().createAdView(app, config);
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The fallback adds a CpuAdView to the returned container once the configuration request
        // has answered.
        assertTrue(container.getChildAt(0) instanceof CpuAdView);
    }

    @Test
    public void launchesDuringTheAdPageOpenAfterIt() {
        ActivityController<AdPageActivity> splash = Robolectric.buildActivity(AdPageActivity.class).setup();
        LaunchHelper.launch(app, "{\"type\":\"launch_main\"}");
        // While the ad page is up, the launch is held back and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Once the ad page is destroyed, the held launch opens MainActivity.
        splash.pause().stop().destroy();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A feed position: any type but the splash and the videos. */
    private static final int AD_TYPE_FEED = 1;

    /** Configures a position on the backend with one source of the ad type the position has. */
    private static void putPosition(String position, String vAdPosId, int adType, String adSource, String adId) throws Exception {
        // The strategy id is "stg-" plus the position. A null vAdPosId is dropped by
        // JSONObject.put, which gives a position with no virtual position.
        AdConfigRoutes.putPosition(position, new JSONObject().put("stgId", "stg-" + position).put("vAdPosId", vAdPosId)
                .put("adPositionType", adType).put("adConfig", new JSONArray().put(new JSONObject()
                        .put("adSource", adSource).put("adId", adId).put("adType", adType).put("priorityS", 1))));
    }

    private static void clickText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // Finds views by their visible text anywhere in the window. Exactly one must match, so the
        // click goes to a single, known view.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, views.size());
        views.get(0).performClick();
    }

    @Test
    public void rewardAndFullScreenVideoPositionsShowAndReportTheirVideoCallbacks() throws Exception {
        agreeConsent();
        putPosition("reward", null, AdType.REWARD_VIDEO, "CSJ", "945001");
        putPosition("full", null, AdType.FULL_VIDEO, "CSJ", "946001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdCoreTest.Recorder reward = new AdCoreTest.Recorder();
        AdWorker rewardWorker = new AdWorker(activity, new SceneAdRequest("reward"), null, reward);
        rewardWorker.load();
        AdCoreTest.waitForEvent(reward);
        rewardWorker.show(activity);
        // Sixteen fake seconds let the reward video play to its end, which reports videoFinish and
        // rewardFinish before the close button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        clickText(activity, "关闭");
        assertEquals(Arrays.asList("loaded", "showed", "videoFinish", "rewardFinish", "closed"), reward.events);

        AdCoreTest.Recorder full = new AdCoreTest.Recorder();
        AdWorker fullWorker = new AdWorker(activity, new SceneAdRequest("full"), null, full);
        fullWorker.load();
        AdCoreTest.waitForEvent(full);
        fullWorker.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The full-screen video is skipped right after showing, so it reports "skipped" and no
        // video or reward finish.
        clickText(activity, "跳过");
        assertEquals(Arrays.asList("loaded", "showed", "skipped", "closed"), full.events);
    }

    @Test
    public void csjAndKuaiShouFeedPositionsGiveTheirNativeAdAndShowIt() throws Exception {
        agreeConsent();
        putPosition("feed-csj", null, AD_TYPE_FEED, "CSJ", "947001");
        putPosition("feed-ks", null, AD_TYPE_FEED, "KuaiShou", "90001");
        // Map.of has no fixed iteration order. Each position gets its own activity, params and
        // recorder, so the order does not matter.
        Map<String, Class<?>> wrappers = Map.of("feed-csj", CsjNativeAd.class, "feed-ks", KuaiShouNativeAd.class);
        for (String position : wrappers.keySet()) {
            AdWorkerParams params = new AdWorkerParams();
            Activity activity = AdCoreTest.activityWithContainer(params);
            AdCoreTest.Recorder recorder = new AdCoreTest.Recorder();
            AdWorker worker = new AdWorker(activity, new SceneAdRequest(position), params, recorder);
            worker.load();
            AdCoreTest.waitForEvent(recorder);
            // The native ad data must be the wrapper class of the position's source.
            assertEquals(wrappers.get(position), worker.getNativeADData().getClass());
            worker.show(activity);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, params.getBannerContainer().getChildCount());
            assertEquals(Arrays.asList("loaded", "showed"), recorder.events);
        }
    }

    @Test
    public void positionsSharingAVirtualPositionEachShowTheirOwnAd() throws Exception {
        agreeConsent();
        for (String position : Arrays.asList("va", "vb")) {
            // Ad ids become "948va" and "948vb", and both positions share the virtual position
            // "v1".
            putPosition(position, "v1", AD_TYPE_FEED, "CSJ", "948" + position);
            // A position loaded once keeps its config, so its next load knows its virtual position at once.
            AdCoreTest.Recorder first = new AdCoreTest.Recorder();
            new AdWorker(app, new SceneAdRequest(position), null, first).load();
            AdCoreTest.waitForEvent(first);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        List<AdCoreTest.Recorder> recorders = new ArrayList<>();
        List<AdWorker> workers = new ArrayList<>();
        List<AdWorkerParams> params = new ArrayList<>();
        for (String position : Arrays.asList("va", "vb")) {
            AdWorkerParams p = new AdWorkerParams();
            p.setBannerContainer(new FrameLayout(activity));
            root.addView(p.getBannerContainer());
            AdCoreTest.Recorder recorder = new AdCoreTest.Recorder();
            AdWorker worker = new AdWorker(activity, new SceneAdRequest(position), p, recorder);
            worker.load();
            params.add(p);
            recorders.add(recorder);
            workers.add(worker);
        }
        // Both workers are loaded before either shows, so both are waiting on the shared virtual
        // position at the same time.
        AdCoreTest.waitForEvent(recorders.get(0));
        AdCoreTest.waitForEvent(recorders.get(1));
        for (int i = 0; i < 2; i++) {
            workers.get(i).show(activity);
            shadowOf(Looper.getMainLooper()).idle();
            // Each worker must fill only its own container and report only to its own recorder.
            assertEquals(1, params.get(i).getBannerContainer().getChildCount());
            assertEquals(Arrays.asList("loaded", "showed"), recorders.get(i).events);
        }
    }

    @Test
    public void aCachedFeedAdReportsItsShowAndClickToTheWorkerShowingIt() throws Exception {
        agreeConsent();
        // enableCache is set and two CSJ sources share layer 1, which is what lets the second
        // worker's ad come from the cache.
        AdConfigRoutes.putPosition("feed-cache", new JSONObject().put("stgId", "stg-feed-cache").put("enableCache", true)
                .put("adPositionType", AD_TYPE_FEED).put("adConfig", new JSONArray()
                        .put(new JSONObject().put("adSource", "CSJ").put("adId", "9470751").put("adType", AD_TYPE_FEED).put("priorityS", 1))
                        .put(new JSONObject().put("adSource", "CSJ").put("adId", "9470752").put("adType", AD_TYPE_FEED).put("priorityS", 1))));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        List<AdCoreTest.Recorder> recorders = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            AdWorkerParams params = new AdWorkerParams();
            params.setBannerContainer(new FrameLayout(activity));
            root.addView(params.getBannerContainer());
            // The subclass also records clicks, which the base Recorder ignores.
            AdCoreTest.Recorder recorder = new AdCoreTest.Recorder() {
                @Override
                public void onAdClicked() {
                    events.add("clicked");
                }
            };
            AdWorker worker = new AdWorker(activity, new SceneAdRequest("feed-cache"), params, recorder);
            worker.load();
            AdCoreTest.waitForEvent(recorder);
            worker.show(activity);
            shadowOf(Looper.getMainLooper()).idle();
            // Clicking the container reaches the ad view shown in it, whose click must go to this
            // worker's recorder.
            params.getBannerContainer().performClick();
            recorders.add(recorder);
        }
        // The second worker's ad comes from the cache; each worker hears only its own ad.
        for (AdCoreTest.Recorder recorder : recorders) {
            assertEquals(Arrays.asList("loaded", "showed", "clicked"), recorder.events);
        }
    }
}
