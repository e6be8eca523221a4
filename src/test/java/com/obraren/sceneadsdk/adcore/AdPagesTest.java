package com.obraren.sceneadsdk.adcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obraren.business.scenead.ADSdkPageLaunchChecker;
import com.obraren.business.scenead.SenceAdLaunchActivity;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.main.MainActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchHelper;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.AdDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import listener.AdDownloadListener;

@RunWith(RobolectricTestRunner.class)
public class AdPagesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // 清掉应用启动时打开的页面
        }
    }

    @Test
    public void launchMainOpensTheMainScreen() {
        LaunchHelper.launch(app, "{\"type\":\"launch_main\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void externalOpensTheLinkOutside() {
        LaunchHelper.launch(app, "{\"type\":\"external\",\"param\":{\"url\":\"http://127.0.0.1/x\"}}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://127.0.0.1/x", started.getDataString());
    }

    @Test
    public void typesNoHandlerServesArePassedOnAndOpenNothing() {
        LaunchHelper.launch(app, "{\"type\":\"wheel\"}");
        LaunchHelper.launch(app, "{\"type\":\"external\",\"param\":{}}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signInPageJumpKeepsItsParam() {
        SceneAdSdk.setStartFrom(null);
        LaunchHelper.launch(app, "{\"type\":\"sign_fuli\",\"param\":{\"start_from\":\"任务页\"}}");
        assertEquals("任务页", SceneAdSdk.getStartFrom());
    }

    @Test
    public void ownerJumpProtocolRoutesThroughTheTrampoline() {
        LaunchHelper.launch(app, "{\"type\":\"ownerJumpProtocol\",\"param\":{\"jumpProtocolStr\":"
                + "\"/business/scenead/SceneADLaunch?type=launch_main\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent trampoline = shadowOf(app).getNextStartedActivity();
        assertEquals(SenceAdLaunchActivity.class.getName(), trampoline.getComponent().getClassName());
        Robolectric.buildActivity(SenceAdLaunchActivity.class, trampoline).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void adDownloadReportsItsStatesNotifiesAndPromptsInstall() throws Exception {
        byte[] apk = new byte[64 * 1024];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            // 宿主（Robolectric）不替应用绑定服务：把下载服务交给它
            Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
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
            assertFalse(AdDownloader.isDownloadFinish(url));
            long before = System.currentTimeMillis();
            downloader.download(url, "测试应用", true);
            for (int i = 0; i < 200 && !events.contains("success") && !events.contains("failed"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("success", events.get(events.size() - 1));
            assertTrue(AdDownloader.isDownloadFinish(url));
            assertEquals(apk.length, new File(AdDownloader.getDownloadPath(url)).length());
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pageLaunchesWaitForTheSplash() {
        ADSdkPageLaunchChecker checker = (ADSdkPageLaunchChecker) AppConfigManager.getInstance().getAdSdkPageLaunchChecker();
        final int[] runs = {0};
        Runnable launch = () -> runs[0]++;
        checker.setIsIntercept(true);
        assertTrue(checker.interceptRun(launch));
        assertEquals(0, runs[0]);
        checker.setIsIntercept(false);
        assertEquals(1, runs[0]);
        assertFalse(checker.interceptRun(launch));
    }
}
