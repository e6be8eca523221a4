/*
 * Drives CocosBridgeHandle.call with a method name, a JSON argument string and a callback id, then
 * checks both the value the call returns at once and the scripts the bridge hands to the engine
 * through Cocos2dxJavascriptJavaBridge. Before each test, setUp resets BackendStandIn and makes
 * its address the test host, hosts a GamePage in a fresh activity, and empties the script queue;
 * tearDown recycles the bridge. Answers that arrive later are caught by idling the main looper and
 * polling takeScript for an expected prefix. Completion scripts are then unwrapped and URL-decoded
 * by replied.
 */
package com.obraren.business.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.obraren.backend.AdConfigRoutes;
import com.obraren.backend.BackendStandIn;
import com.obraren.business.cocos.bridge.CocosBridgeHandle;
import com.obraren.business.fragment.CocosBaseFragment;
import com.obraren.business.net.ServerAddressManager;
import com.obraren.business.utils.PreferenceUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class CocosBridgeTest {

    /** The game page: the base fragment as a game subclasses it. */
    public static class GamePage extends CocosBaseFragment {
    }

    private FragmentActivity activity;
    /**
     * The fragment the bridge serves; the last test removes it to check that the bridge stops
     * answering.
     */
    private GamePage page;

    @Before
    public void setUp() throws Exception {
        // Reset runs before start so that each test begins from the backend's initial state. The
        // address start returns becomes the host for every request the app makes.
        BackendStandIn.reset();
        ServerAddressManager.getInstance().setTestHost(BackendStandIn.start());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new GamePage();
        // commitNow attaches and resumes the fragment at once, so its start-up scripts are already
        // queued when the drain loop below runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Each takeScript waits up to 200 ms, so the loop ends at the first 200 ms gap; later
        // awaitScript calls then never see the window:onResume() scripts.
        while (Cocos2dxJavascriptJavaBridge.takeScript(200) != null) {
            // drop the scripts of the start (window:onResume())
        }
    }

    @After
    public void tearDown() {
        CocosBridgeHandle.recycle();
    }

    /** Idles the main looper until the engine is given a script starting with prefix; null if none in 5 s. */
    private static String awaitScript(String prefix) throws Exception {
        // 250 tries, each waiting up to 20 ms on takeScript, give about 5 s plus the time spent
        // idling.
        return awaitScript(prefix, 250);
    }

    private static String awaitScript(String prefix, int tries) throws Exception {
        for (int i = 0; i < tries; i++) {
            // Idling first runs the main-thread work a call has posted, and that work is what
            // queues the script. Scripts that do not match the prefix are taken and dropped.
            shadowOf(Looper.getMainLooper()).idle();
            String script = Cocos2dxJavascriptJavaBridge.takeScript(20);
            if (script != null && script.startsWith(prefix)) {
                return script;
            }
        }
        return null;
    }

    /** The value of a completion script "cb('urlencoded')". */
    private static String replied(String script, String callbackId) throws Exception {
        String prefix = callbackId + "('";
        // The script must look like id('...'); otherwise the assertion fails and shows the whole
        // script.
        assertTrue(script, script.startsWith(prefix) && script.endsWith("')"));
        // Example: for "cb1('%7B%7D')" and id cb1, the prefix "cb1('" is 5 characters long,
        // cutting from 5 to length-2 leaves "%7B%7D", and decoding gives "{}".
        return URLDecoder.decode(script.substring(prefix.length(), script.length() - 2), "UTF-8");
    }

    @Test
    public void storageCallsKeepValuesUnderTheWebKey() {
        // setItem answers "true" at once, and the value lands in the web-view preferences under
        // the key with "WEB_KEY_VALUE-" in front.
        assertEquals("true", CocosBridgeHandle.call("setItem", "{\"key\":\"key_is_energy_full\",\"value\":\"1\"}", ""));
        assertEquals("1", PreferenceUtils.getDefaultWebViewPreference(RuntimeEnvironment.getApplication())
                .getString("WEB_KEY_VALUE-key_is_energy_full", null));
        // A callback id with a method that has no handler form: the value is returned, nothing goes to JS.
        assertEquals("1", CocosBridgeHandle.call("getItem", "{\"key\":\"key_is_energy_full\"}", "cb0"));
        CocosBridgeHandle.call("removeItem", "{\"key\":\"key_is_energy_full\"}", "");
        // Once the key is removed, getItem falls back to the "value" field of its arguments, so
        // "none" comes back.
        assertEquals("none", CocosBridgeHandle.call("getItem", "{\"key\":\"key_is_energy_full\",\"value\":\"none\"}", ""));
    }

    @Test
    public void infoCallAnswersThroughTheCompletionHandlerOnTheGlThread() throws Exception {
        // A method that answers through a handler returns "" at once; its real answer arrives
        // later as a cb1(...) script.
        assertEquals("", CocosBridgeHandle.call("getNetworkState", "{}", "cb1"));
        JSONObject answer = new JSONObject(replied(awaitScript("cb1("), "cb1"));
        assertTrue(answer.has("state"));

        // The text includes a space and an apostrophe, so the toast shows that these come through
        // the JSON arguments unchanged.
        CocosBridgeHandle.call("toast", "{\"text\":\"a b'c\"}", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a b'c", ShadowToast.getTextOfLatestToast());

        // The no-network dialog of the main service answers when the user taps refresh.
        CocosBridgeHandle.call("showNoNetworkDialog", "{}", "cb3");
        shadowOf(Looper.getMainLooper()).idle();
        // The refresh view belongs to the main module's dialog layout, and clicking it is what
        // makes the dialog answer cb3.
        ShadowDialog.getLatestDialog().findViewById(com.obraren.main.R.id.iv_refresh).performClick();
        assertEquals("{}", replied(awaitScript("cb3("), "cb3"));
    }

    @Test
    public void rewardVideoAdReportsItsStatusToSdkAdListener() throws Exception {
        // The load goes through the SDK, so the SDK is initialised with debug on before any ad
        // call.
        initAdSdk();
        CocosBridgeHandle.call("loadAdSdk", "{\"position\":\"9999\"}", "cb2");
        String script = awaitScript("window.sdkAdListener(");
        assertNotNull(script);
        // listenerArgument cuts the JSON object out of the window.sdkAdListener(...) call.
        JSONObject status = listenerArgument(script, "window.sdkAdListener(");
        assertEquals("9999", status.getString("position"));
        assertEquals(2, status.getInt("status"));
        // The failure is the backend's answer for a position it has no strategy for.
        String reason = null;
        // If several failure events were tracked, the loop keeps the reason of the last one.
        for (JSONObject event : SensorsDataAPI.sharedInstance().getTrackedEvents()) {
            if (event.getString("event").equals("idiomsdk_ad_fail")) {
                reason = event.getJSONObject("properties").getString("reason");
            }
        }
        assertTrue(reason, reason.contains("广告位9999未配置"));
        // Not loaded: showing does nothing.
        CocosBridgeHandle.call("showAd", "{\"position\":\"9999\"}", "");
        // Only 25 tries, about half a second, because nothing is expected to arrive.
        assertNull(awaitScript("window.sdkAdListener(", 25));
    }

    /** The ad SDK as the app initialises it after the privacy consent, in debug mode against the test host. */
    private static void initAdSdk() {
        // The debug flag is set on the shared params before init reads them.
        SceneAdSdk.getParams().setDebug(true);
        SceneAdSdk.init(SceneAdSdk.getApplication(), SceneAdSdk.getParams());
    }

    private static JSONObject listenerArgument(String script, String listener) throws Exception {
        // Example: "window.adViewListener({\"status\":1})" minus its prefix and its final ")"
        // leaves {"status":1}.
        return new JSONObject(script.substring(listener.length(), script.length() - 1));
    }

    @Test
    public void feedAdLoadsInItsAreaAndIsShownAndHidden() throws Exception {
        initAdSdk();
        // The backend serves position 8888 from a CSJ source (the SDK's only loader here).
        AdConfigRoutes.putPosition("8888", new JSONObject()
                .put("stgId", "stg_game").put("adPositionType", 5)
                .put("adConfig", new JSONArray().put(new JSONObject()
                        .put("adSource", "CSJ").put("adId", "887000002").put("adType", 5)
                        .put("priorityS", 1).put("weightL", 1).put("ecpm", 10))));
        // x, y, width and height are given in dp; the area's width below is width times the
        // display density, so a density of 2 would give 600 px.
        CocosBridgeHandle.call("loadAdView", "{\"position\":\"8888\",\"x\":10,\"y\":20,\"width\":300,\"height\":100}", "");
        assertEquals(1, listenerArgument(awaitScript("window.adViewListener("), "window.adViewListener(").getInt("status"));
        ViewGroup feed = page.getFeedAdContainer();
        assertEquals(1, feed.getChildCount());
        ViewGroup area = (ViewGroup) feed.getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (300 * density), area.getLayoutParams().width);
        // After loading, the area is already in the feed container but stays GONE until showAdView
        // is called.
        assertEquals(View.GONE, area.getVisibility());

        CocosBridgeHandle.call("showAdView", "{\"position\":\"8888\"}", "");
        assertEquals(4, listenerArgument(awaitScript("window.adViewListener("), "window.adViewListener(").getInt("status"));
        assertEquals(View.VISIBLE, area.getVisibility());
        // Showing puts the loaded ad's views into the area, not just changes its visibility.
        assertTrue(area.getChildCount() > 0);

        CocosBridgeHandle.call("hideAdView", "{\"position\":\"8888\"}", "");
        // The hide is done on the main thread, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, area.getVisibility());
    }

    @Test
    public void apkDownloadReportsProgressAndRefusesAFileThatIsNoApk() throws Exception {
        // The update state gives version 2.0, and its apk body is plain text, so the download
        // finishes with a file that is not an APK.
        BackendStandIn.state("app_update").put("versionName", "2.0");
        BackendStandIn.state("app_update").put("apk", "not an apk");
        String url = ServerAddressManager.getInstance().getTestNetAddress() + "callshow-account/api/sys/app/apk?version=2.0";
        CocosBridgeHandle.call("downloadApkByProgressRate",
                new JSONObject().put("updateUrl", url).put("versionName", "2.0").put("appName", "game").toString(), "cb4");
        // The first answer on cb4 is a progress report.
        assertEquals("progress", new JSONObject(replied(awaitScript("cb4("), "cb4")).getString("status"));
        String last = null;
        // Every further cb4 script is read until about 1 s (50 tries) passes without one, so last
        // holds the final answer.
        for (String script = awaitScript("cb4("); script != null; script = awaitScript("cb4(", 50)) {
            last = replied(script, "cb4");
        }
        JSONObject result = new JSONObject(last);
        assertEquals("fail", result.getString("status"));
        // The failure message names the downloaded file, which is built from the version name.
        assertTrue(result.getString("msg"), result.getString("msg").contains("update_normal_2.0"));
    }

    @Test
    public void gamePageTakesOverBackAndPauseScripts() throws Exception {
        // Before enableOnBackpressed, the page does not take the back press and returns false.
        assertFalse(page.onBackPressed());
        CocosBridgeHandle.call("enableOnBackpressed", "{\"enable\":true}", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.onBackPressed());
        // With back taken over, a press is sent to the game as window.onBackPressed().
        assertNotNull(awaitScript("window.onBackPressed()"));

        CocosBridgeHandle.call("enableOnResumeOnPause", "{}", "");
        shadowOf(Looper.getMainLooper()).idle();
        page.onPause();
        // After enableOnResumeOnPause is called with empty arguments, a pause sends no
        // window:onPause() script within about half a second.
        assertNull(awaitScript("window:onPause()", 25));
    }

    @Test
    public void badCallsAnswerEmptyAndAClosedPageUnbindsTheBridge() {
        // An empty or unknown method, arguments that are not JSON, and null arguments all give ""
        // and do not throw.
        assertEquals("", CocosBridgeHandle.call("", "{}", ""));
        assertEquals("", CocosBridgeHandle.call("noSuchMethod", "{}", ""));
        assertEquals("", CocosBridgeHandle.call("getItem", "not json", ""));
        assertEquals("", CocosBridgeHandle.call("getItem", null, ""));

        // Once the page is removed, even setItem, which answered "true" earlier, returns "".
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        assertEquals("", CocosBridgeHandle.call("setItem", "{\"key\":\"k\",\"value\":\"v\"}", ""));
    }
}
