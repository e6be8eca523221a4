/*
 * Checks how StatisticsManager turns app and ad calls into Sensors events and backend uploads,
 * under Robolectric. setUp registers a TestSceneAdService as the IModuleSceneAdService and starts
 * SceneAdSdk in debug mode with BackendStandIn as the test host. It then flushes any queued events
 * and records the Sensors list size, so each test reads only the events tracked after that mark.
 * Upload checks poll BackendStandIn's "events" state while idling the main looper, because uploads
 * finish asynchronously. tearDown puts a default SceneAdModuleService back, so the test's switches
 * do not carry over.
 */
package com.obraren.sceneadsdk.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.obraren.backend.BackendStandIn;
import com.obraren.business.net.ServerAddressManager;
import com.obraren.sceneadsdk.SdkInfo;
import com.obraren.sceneadsdk.adcore.ad.listener.EmptyAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.services.SceneAdModuleService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Runs on the app's own application from the manifest, so the start chain has set up the SDK's services. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * One instance per test object, registered in setUp, so each test flips its switches on the
     * very service the SDK looks up.
     */
    private final TestSceneAdService service = new TestSceneAdService();

    private Application app;

    /**
     * Size of the Sensors tracked-event list at the end of setUp; newSensorsEvents slices from
     * here, so events left by earlier tests in the same process are ignored.
     */
    private int sensorsMark;

    /** The SDK's own service, with the privacy switch and the UROI init under the test's control. */
    static class TestSceneAdService extends SceneAdModuleService {
        /**
         * Returned by isDisableAndroidId; while true, StatisticsManager holds events back instead
         * of tracking them, as eventsWaitWhileAndroidIdDisabledThenFlushInOrder checks.
         */
        boolean disableAndroidId;
        /**
         * Returned by hasCsjUroiSdkInit; uploadStatisticsToCSJ adds an AdEventReporter event only
         * while this is true.
         */
        boolean uroiInit;

        @Override
        public boolean isDisableAndroidId() {
            return disableAndroidId;
        }

        @Override
        public boolean hasCsjUroiSdkInit() {
            return uroiInit;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Replaces the IModuleSceneAdService registration with the test's service; tearDown
        // replaces it again with a default one.
        ModuleService.registerService(IModuleSceneAdService.class, service);
        SceneAdParams params = new SceneAdParams();
        params.setDebug(true);
        // Read back as the prdid standard parameter on events in
        // adConfigFailureOfAdWorkerIsReportedAndUploaded.
        params.setPrdid("6001");
        SceneAdSdk.init(app, params);
        // Debug mode sends the SDK to the test host, which is the backend stand-in.
        ServerAddressManager.getInstance().setTestHost(BackendStandIn.start());
        // events queued while earlier tests had the Android ID disabled go out before the mark
        StatisticsManager.getIns(app).disableAndroidId(false);
        // Taken after the flush above, so leftovers released by it fall before the mark.
        sensorsMark = SensorsDataAPI.sharedInstance().getTrackedEvents().size();
    }

    @After
    public void tearDown() {
        // A default service here keeps a disableAndroidId or uroiInit left true by one test from
        // holding back or redirecting events in the next.
        ModuleService.registerService(IModuleSceneAdService.class, new SceneAdModuleService());
    }

    /** Events tracked by the Sensors stand-in since setUp. */
    private List<JSONObject> newSensorsEvents() {
        List<JSONObject> all = SensorsDataAPI.sharedInstance().getTrackedEvents();
        // A view from the mark to the current end: with a mark of 4 and 6 tracked events, it holds
        // the last 2.
        return all.subList(sensorsMark, all.size());
    }

    /** Properties of the last Sensors event of that name since setUp, or null. */
    private JSONObject lastEvent(String name) throws Exception {
        // Overwritten on every match, so the last matching event wins; no match leaves null.
        JSONObject found = null;
        for (JSONObject event : newSensorsEvents()) {
            if (name.equals(event.getString("event"))) {
                found = event.getJSONObject("properties");
            }
        }
        return found;
    }

    /** Waits until the backend stand-in holds an upload of the event, and returns its properties. */
    private static JSONObject uploaded(String event) throws Exception {
        // Up to 500 rounds of a 10 ms sleep plus a main-looper idle, about five seconds, so posted
        // callbacks of the upload can run.
        for (int i = 0; i < 500 && BackendStandIn.state("events").get(event) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The state joins every upload of the event with newlines; only the last line is parsed.
        String lines = (String) BackendStandIn.state("events").get(event);
        // Fails here, rather than with a null cast later, when the polling ran out.
        assertTrue("no upload of " + event, lines != null);
        String[] all = lines.split("\n");
        return new JSONObject(all[all.length - 1]);
    }

    private JSONObject onlyEvent(String name) throws Exception {
        List<JSONObject> events = newSensorsEvents();
        // Demanding exactly one new event also proves nothing else was tracked since setUp.
        assertEquals(1, events.size());
        assertEquals(name, events.get(0).getString("event"));
        return events.get(0).getJSONObject("properties");
    }

    @Test
    public void adShowReachesSensorsWithRequestPathAndExtras() throws Exception {
        SceneAdRequest request = new SceneAdRequest("1001");
        request.setAdPath(new SceneAdPath("entrance-7", "activity-3"));

        // The Object cast makes singletonMap a Map<String, Object>; its entry shows up as an extra
        // property, ad_ecpm_number 12.
        StatisticsManager.getIns(app).doAdShowStatistics(request, "baidu", "ad-9", 9,
                Collections.singletonMap("ad_ecpm_number", (Object) 12), null);

        JSONObject p = onlyEvent("ad_show");
        assertEquals("1001", p.getString("ad_placement"));
        assertEquals("baidu", p.getString("ad_source"));
        assertEquals("ad-9", p.getString("ad_resource_id"));
        assertEquals(9, p.getInt("ad_type"));
        assertEquals("entrance-7", p.getString("activity_entrance"));
        assertEquals("activity-3", p.getString("source_activity"));
        assertEquals(12, p.getInt("ad_ecpm_number"));
    }

    @Test
    public void adConfigFailureOfAdWorkerIsReportedAndUploaded() throws Exception {
        // Clears BackendStandIn, so uploaded and calls() below see only this test's traffic.
        BackendStandIn.reset();
        EmptyAdListener listener = new EmptyAdListener();
        // A placement with no config makes load fail, and the failure goes both to Sensors and to
        // the backend upload.
        new AdWorker(app, new SceneAdRequest("no-such-position"), null, listener).load();

        JSONObject uploadedError = uploaded("ad_load_error");
        assertEquals("no-such-position", uploadedError.getString("ad_placement"));

        JSONObject p = lastEvent("ad_load_error");
        assertEquals(3, p.getInt("error_type"));
        assertEquals("no-such-position", p.getString("ad_placement"));
        assertTrue(p.getString("result_info").length() > 0);
        // empty source fields are left out
        assertFalse(p.has("ad_source"));
        assertFalse(p.has("ad_resource_id"));
        // the SDK's standard parameters ride on every event
        assertEquals(SdkInfo.VERSION_NAME, p.getString("sdk_version_name"));
        assertEquals(SdkInfo.VERSION_CODE, p.getInt("sdk_version_code"));
        assertEquals("6001", p.getString("prdid"));
        // and the net layer's common head of the upload
        BackendStandIn.Call upload = BackendStandIn.calls().stream()
                .filter(c -> c.path.equals("/commerce_shence_service/api/common/uploadShenceData")).findFirst().get();
        // get() throws if no call reached the upload path; the call's phead must carry the same
        // version name and code as the Sensors event.
        assertEquals(SdkInfo.VERSION_NAME, upload.phead().getString("version"));
        assertEquals(SdkInfo.VERSION_CODE, upload.phead().getInt("versionCode"));
    }

    @Test
    public void pageShowCarriesRecordedEnterFromOnce() throws Exception {
        // recordPageEnterFrom is one-shot: the first page show takes "push" as sa_page_enter, the
        // second gets none, and both are SA_Launch events.
        BackendStandIn.reset();
        StatisticsManager.recordPageEnterFrom("push");
        StatisticsManager.getIns(app).doPageShowStatistics("home");
        StatisticsManager.getIns(app).doPageShowStatistics("home");

        List<JSONObject> events = newSensorsEvents();
        assertEquals(2, events.size());
        JSONObject first = events.get(0).getJSONObject("properties");
        assertEquals("SA_Launch", events.get(0).getString("event"));
        assertEquals("home", first.getString("sa_page"));
        assertEquals("push", first.getString("sa_page_enter"));
        assertFalse(events.get(1).getJSONObject("properties").has("sa_page_enter"));
        assertEquals("home", uploaded("SA_Launch").getString("sa_page"));
    }

    @Test
    public void eventsWaitWhileAndroidIdDisabledThenFlushInOrder() throws Exception {
        // With the switch on, both calls below are held back and Sensors sees nothing.
        service.disableAndroidId = true;
        StatisticsManager.getIns(app).doPopWindowName("privacy");
        StatisticsManager.getIns(app).doWidgetEvent("add", "coin");
        assertTrue(newSensorsEvents().isEmpty());

        service.disableAndroidId = false;
        // Clearing the switch releases the held events in call order: pop_show, then table_widget.
        StatisticsManager.getIns(app).disableAndroidId(false);

        List<JSONObject> events = newSensorsEvents();
        assertEquals(2, events.size());
        assertEquals("pop_show", events.get(0).getString("event"));
        assertEquals("privacy", events.get(0).getJSONObject("properties").getString("window_name"));
        assertEquals("table_widget", events.get(1).getString("event"));

        // the queue is empty after the flush
        StatisticsManager.getIns(app).disableAndroidId(false);
        // A second flush adds nothing, so the count stays at 2.
        assertEquals(2, newSensorsEvents().size());
    }

    @Test
    public void clickWithoutTitleIsDropped() throws Exception {
        // An empty title drops the click entirely.
        StatisticsManager.getIns(app).doClickStatistics("home", "", "c1");
        assertTrue(newSensorsEvents().isEmpty());

        // A null content id only leaves contentid out of the event.
        StatisticsManager.getIns(app).doClickStatistics("home", "banner", null);
        JSONObject p = onlyEvent("SA_Click");
        assertEquals("banner", p.getString("ck_module"));
        assertEquals("home", p.getString("sa_page"));
        assertFalse(p.has("contentid"));
    }

    @Test
    public void adSourceSupportJoinsNames() throws Exception {
        // Each name becomes a true boolean property, and the names are joined with underscores:
        // CSJ and GDT give CSJ_GDT.
        StatisticsManager.getIns(app).doAdComponentContainStatistics(Arrays.asList("CSJ", "GDT"));
        // An empty list still tracks an event, with an empty ad_source_list.
        StatisticsManager.getIns(app).doAdComponentContainStatistics(Collections.<String>emptyList());

        List<JSONObject> events = newSensorsEvents();
        JSONObject p = events.get(0).getJSONObject("properties");
        assertTrue(p.getBoolean("CSJ"));
        assertEquals("CSJ_GDT", p.getString("ad_source_list"));
        assertEquals("", events.get(1).getJSONObject("properties").getString("ad_source_list"));
    }

    @Test
    public void invalidActivityEntranceIsLogged() {
        // Clears logs so the count covers only the two calls below.
        ShadowLog.clear();
        // Both calls track an event, 2 in all, but only the empty activity id logs the
        // invalid-activity message, formatted with that empty id.
        StatisticsManager.getIns(app).uploadActivityShow("entrance-1", "42");
        StatisticsManager.getIns(app).uploadActivityShow("entrance-1", "");

        String expected = app.getString(R.string.activity_show_invalid_activity, "");
        long logged = ShadowLog.getLogs().stream().filter(l -> expected.equals(l.msg)).count();
        assertEquals(1, logged);
        assertEquals(2, newSensorsEvents().size());
    }

    @Test
    public void adPathGoesIntoUrlAndLaunchJson() throws Exception {
        SceneAdPath path = new SceneAdPath("e1", "s1");

        // Path parameters follow the existing query with &: x=1, then activityEntrance=e1 and
        // activityId=s1.
        assertEquals("http://h/p?x=1&activityEntrance=e1&activityId=s1",
                SceneAdPathInserter.insertAdPathToUrl("http://h/p?x=1", path));

        // In launch JSON the path goes into the param object beside url.
        JSONObject launch = new JSONObject(SceneAdPathInserter.insertAdPathToLaunchJson(
                "{\"type\":\"webview\",\"param\":{\"url\":\"u\"}}", path));
        JSONObject param = launch.getJSONObject("param");
        assertEquals("u", param.getString("url"));
        assertEquals("e1", param.getString("activityEntrance"));
        assertEquals("s1", param.getString("activityId"));
        // Text that is not JSON comes back unchanged.
        assertEquals("not json", SceneAdPathInserter.insertAdPathToLaunchJson("not json", path));
    }

    @Test
    public void uroiGetsUnionTypeFromPrice() {
        service.uroiInit = true;
        // The list only grows during this test, so mark marks where this test's two events start.
        int mark = z0.AdEventReporter.getAdEvents().size();
        // A null price gives unknown_price and no ad_price, and the sdk ad id is stored
        // MD5-encoded.
        StatisticsManager.getIns(app).uploadStatisticsToCSJ("e1", "p1", UROIAdEnum.Operate.ad_show, "CSJ", null, "sdk-1");
        // A price of 12.5 gives waterfall_target and ad_price "12.5", and an empty sdk ad id
        // leaves statisticssdk_ad_id out.
        StatisticsManager.getIns(app).uploadStatisticsToCSJ("e2", "p1", UROIAdEnum.Operate.ad_click, "GDT", 12.5, "");

        List<f1.AdEvent> events = z0.AdEventReporter.getAdEvents().subList(mark, mark + 2);
        assertEquals(UROIAdEnum.UnionType.unknown_price, events.get(0).get("ad_union_type"));
        assertNull(events.get(0).get("ad_price"));
        assertEquals(UROIAdEnum.ADN.bytedance_pangle, events.get(0).get("ad_adn"));
        assertEquals(true, events.get(0).get("if_price"));
        assertEquals(com.obraren.sceneadsdk.base.utils.device.MD5Utils.MD5Encode("sdk-1"), events.get(0).get("statisticssdk_ad_id"));
        assertEquals(UROIAdEnum.UnionType.waterfall_target, events.get(1).get("ad_union_type"));
        assertEquals("12.5", events.get(1).get("ad_price"));
        assertNull(events.get(1).get("statisticssdk_ad_id"));

        service.uroiInit = false;
        // With uroiInit false this call adds nothing, so the size stays at mark + 2.
        StatisticsManager.getIns(app).uploadStatisticsToCSJ("e3", "p1", UROIAdEnum.Operate.ad_show, "CSJ", 1.0, null);
        assertEquals(mark + 2, z0.AdEventReporter.getAdEvents().size());
    }

    @Test
    public void adShowGoesToKuaiShouOnlyOnActivationDay() throws Exception {
        BackendStandIn.reset();
        // BackendStandIn.start() returns a base URL ending in a slash; cid=7 is read back from the
        // call's query.
        String callback = BackendStandIn.start() + "ks/callback?cid=7";
        // 24 hours back, 86,400,000 ms; only the call with the current time counts as the
        // activation day.
        long yesterday = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        StatisticsManager.getIns(app).uploadAdShowStatisticsToKuaiShou(callback, yesterday);
        StatisticsManager.getIns(app).uploadAdShowStatisticsToKuaiShou(callback, System.currentTimeMillis());

        List<BackendStandIn.Call> calls = new java.util.ArrayList<>();
        // Polls until the first callback call appears, at most 500 rounds.
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            BackendStandIn.calls().stream().filter(c -> c.path.equals("/ks/callback")).forEach(calls::add);
        }
        // The extra 100 ms gives a late second call time to arrive, so a count of exactly one
        // shows the earlier timestamp sent nothing.
        Thread.sleep(100);
        assertEquals(1, BackendStandIn.calls().stream().filter(c -> c.path.equals("/ks/callback")).count());
        BackendStandIn.Call call = calls.get(0);
        assertEquals("7", call.query.get("cid"));
        // event_type is set by uploadAdShowStatisticsToKuaiShou; the test pins it at 85.
        assertEquals("85", call.query.get("event_type"));
    }
}
