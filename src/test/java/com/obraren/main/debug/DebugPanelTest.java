/*
 * Checks the app's debug panel and the ad SDK's debug checks against BackendStandIn. setUp clears
 * DebugToolManager's kept instance, initialises utilcode, grants storage permissions, fixes
 * ANDROID_ID, turns on SDK debug and points the test host at a reset backend. Each test opens a
 * panel through one of its entry points, reads the DebugToolPageActivity intent that opening
 * recorded, and builds that page. It then finds rows by text prefix and checks what a click or an
 * edit does: values in ApiHelper, requests and state recorded by BackendStandIn, toasts and
 * started activities. Answers that depend on the network are awaited with bounded loops that sleep
 * and idle the main looper.
 */
package com.obraren.main.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.backend.BackendStandIn;
import com.obraren.business.net.ApiHelper;
import com.obraren.business.net.ServerAddressManager;
import com.obraren.debugtools.DebugToolManager;
import com.obraren.debugtools.DebugToolPageActivity;
import com.obraren.debugtools.R;
import com.obraren.main.MainActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.services.IModuleLSService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.debug.DebugEntry;
import com.obraren.sceneadsdk.debug.check.CheckResult;
import com.obraren.sceneadsdk.debug.check.SdkDebugChecker;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import services.ServiceManager;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {

    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The page's manager keeps the first application it saw; each test has a new one.
        Field instance = DebugToolManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        com.blankj.utilcode.util.Utils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fixed ANDROID_ID gives the device-ID row a known value;
        // editedDeviceNumberIsThePhoneIdTheAppSends checks the row ends with it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The SDK's integration checks give results only in debug mode, as
        // checksRunOnlyInDebugMode shows, so debug is the default here.
        SceneAdSdk.getParams().setDebug(true);
        BackendStandIn.reset();
        ServerAddressManager.getInstance().setTestHost(BackendStandIn.start());
        // A plain Activity is enough as the host from which the panel entry points are opened.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the page the last show() asked for. */
    private DebugToolPageActivity openPage() {
        // getNextStartedActivity takes the intent off the recorded list, so each openPage takes
        // the next page started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugToolPageActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DebugToolPageActivity.class, started).setup().get();
    }

    private static List<String> rows(Activity page) {
        LinearLayout list = page.findViewById(R.id.debug_tool_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child of the list is read as a TextView; this holds for the pages these tests
            // open.
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static TextView row(Activity page, String prefix) {
        LinearLayout list = page.findViewById(R.id.debug_tool_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (row.getText().toString().startsWith(prefix)) {
                return row;
            }
        }
        // The failure message lists every row, so a renamed row is easy to find.
        throw new AssertionError("no row " + prefix + " in " + rows(page));
    }

    @Test
    public void mainServiceDebugViewOpensThePanelWithItsSections() {
        // The main service gives a view whose click opens the panel.
        View entry = ServiceManager.getInstance().getMainService().debugModeView(activity);
        entry.performClick();
        // Idling runs whatever the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = rows(openPage());
        for (String section : new String[]{"切换服务器", "激励视频测试", "信息展示", "路由测试", "跳转测试", "信息修改", "特殊功能"}) {
            assertTrue(section, rows.contains(section));
        }
    }

    /** Choosing a host in the panel stores it, ApiHelper gives and recognises it, and the app restarts. */
    @Test
    public void hostChosenInPanelIsTheHostApiHelperGives() {
        new DebugServerSwitcher(activity).show();
        shadowOf(Looper.getMainLooper()).idle();
        DebugToolPageActivity page = openPage();
        row(page, "当前服务器").performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Index 3 of the host dialog is the development host, as the assertions below show.
        shadowOf(dialog).clickOnItem(3);

        // The choice is stored, so ApiHelper's getHost(true) and isDevServerAddress reflect it at
        // once, without a restart.
        assertEquals("http://dev.gift.example/", ApiHelper.getHost(true));
        assertTrue(ApiHelper.isDevServerAddress());
        assertEquals("开发", DebugServerSwitcher.getCurrentHost());
        assertTrue(row(page, "当前服务器").getText().toString().endsWith("开发域名服务器"));

        // The restart waits for the toast, then goes through ProcessPhoenix to the launcher.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent phoenix = shadowOf(app).getNextStartedActivity();
        assertEquals("com.jakewharton.processphoenix.PhoenixActivity", phoenix.getComponent().getClassName());
        // ProcessPhoenix carries the intents to relaunch in this extra; the first one targets
        // MainActivity.
        Intent restart = phoenix.<Intent>getParcelableArrayListExtra("phoenix_restart_intents").get(0);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    /** Types a value into the edit dialog a row opens and saves it. */
    private static void edit(TextView row, String value) {
        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the row update and any work posted by the save run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DebugToolPageActivity openPanel() {
        // newInstance opens the panel itself; the main looper is idled before the page intent is
        // read.
        DebugPanelLauncher.newInstance(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return openPage();
    }

    @Test
    public void editedDeviceNumberIsThePhoneIdTheAppSends() {
        DebugToolPageActivity page = openPanel();
        assertTrue(row(page, "当前设备ID").getText().toString().endsWith("a1b2c3"));
        // The edited device number replaces the ID that ApiHelper gives.
        edit(row(page, "编辑设备号"), "dev42");
        assertEquals("dev42", ApiHelper.getPhoneId(app));
        // A panel opened again marks the ID row as modified and shows the edited value.
        assertTrue(row(openPanel(), "当前设备ID(被修改过了)").getText().toString().endsWith("dev42"));
    }

    @Test
    public void deletingTheAccountCallsTheBackendAndRestarts() throws Exception {
        // The server keeps coins for this device (the head carries its id encrypted).
        String device = AESUtils.encrypt(ApiHelper.getPhoneId(app));
        BackendStandIn.state("coin").put(device, 50);
        DebugToolPageActivity page = openPanel();
        shadowOf(app).clearNextStartedActivities();
        row(page, "清理账户").performClick();
        Intent next = null;
        // Up to 500 rounds of 10 ms real time: sleeping lets the request's thread finish, and
        // idling delivers its answer and the restart to the main thread.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertFalse(BackendStandIn.state("coin").containsKey(device));
        assertEquals("com.jakewharton.processphoenix.PhoenixActivity", next.getComponent().getClassName());
    }

    @Test
    public void routeTestOpensTheTypedRoute() {
        DebugToolPageActivity page = openPanel();
        shadowOf(app).clearNextStartedActivities();
        // The typed path is opened as a route, and it leads to MainActivity.
        edit(row(page, "路由跳转测试"), "/main/main/MainActivity");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** 微信登陆 asks WeChat through the share SDK; WeChat's answer comes back through the app's WeChat callback page. */
    @Test
    public void weChatSignInAnswersWithWeChatsOutcome() {
        DebugToolPageActivity page = openPanel();
        row(page, "微信登陆").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no WeChat package installed, the sign-in ends in an onError toast.
        assertEquals("onError", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Once the package is known to the package manager, the share SDK sends the request to it
        // as an activity start.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        shadowOf(app).clearNextStartedActivities();
        row(page, "微信登陆").performClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras to read the scope it asked for.
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);

        // WeChat answers at the app's wxapi.WXEntryActivity with its SendAuth response.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        Robolectric.buildActivity(com.obraren.vipgift.wxapi.WXEntryActivity.class,
                new Intent(app, com.obraren.vipgift.wxapi.WXEntryActivity.class).putExtras(answer)
                        .putExtra("_wxapi_command_type", resp.getType())).setup();
        assertEquals("onComplete", ShadowToast.getTextOfLatestToast());
    }

    /** Idles the main looper while network answers arrive, until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives up after about 5 s without failing, so each caller asserts its condition
        // afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the first recorded request for ad position config whose adPositionId query matches,
     * or null.
     */
    private static BackendStandIn.Call positionCall(String position) {
        for (BackendStandIn.Call call : BackendStandIn.calls()) {
            if (call.path.endsWith("/adPosition/config") && position.equals(call.query.get("adPositionId"))) {
                return call;
            }
        }
        return null;
    }

    private static boolean askedForPosition(String position) {
        return positionCall(position) != null;
    }

    @Test
    public void jumpTestOpensTheAdOverWebScreen() throws Exception {
        // The ad screens load through the SDK, so it is initialised first, with the debug params
        // from setUp.
        SceneAdSdk.init(app, SceneAdSdk.getParams());
        DebugToolPageActivity page = openPanel();
        row(page, "广告展示").performClick();
        // The ad screen is started from the page, so its intent is read from the page's shadow.
        Intent started = shadowOf(page).getNextStartedActivity();
        DebugAdShowActivity screen = Robolectric.buildActivity(DebugAdShowActivity.class, started).setup().get();
        assertEquals(screen.findViewById(com.obraren.main.R.id.fl_ad_container), screen.getFeedAdContainer());
        // The page's two ad views are asked of the backend.
        waitFor(() -> askedForPosition("358") && askedForPosition("359"));
        assertTrue(askedForPosition("358") && askedForPosition("359"));
    }

    @Test
    public void rewardedVideoTestLoadsTheTypedPosition() throws Exception {
        SceneAdSdk.init(app, SceneAdSdk.getParams());
        DebugToolPageActivity page = openPanel();
        edit(row(page, "手动输入编辑广告位ID跳转"), "365");
        // The wait also needs the toast to have moved past the start-of-loading toast, so the one
        // checked next is the backend's answer.
        waitFor(() -> askedForPosition("365") && !"开始加载广告".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's answer for the typed position reaches the panel.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("广告位365未配置"));
    }

    @Test
    public void pversionEditedInPanelGoesInTheSdksRequests() throws Exception {
        SceneAdSdk.init(app, SceneAdSdk.getParams());
        DebugToolPageActivity page = openPanel();
        // The pversion row's title ends in a newline, so the prefix includes it.
        edit(row(page, "当前pversion\n"), "321");
        edit(row(page, "手动输入编辑广告位ID跳转"), "366");
        waitFor(() -> askedForPosition("366"));
        // The edited value reaches the SDK's request head as the integer pversion.
        assertEquals(321, positionCall("366").phead().getInt("pversion"));
    }

    @Test
    public void sdkDebugPageChecksTheIntegration() {
        // DebugEntry is the SDK's own debug home, opened the same way as the app's panel.
        new DebugEntry(activity).show();
        shadowOf(Looper.getMainLooper()).idle();
        DebugToolPageActivity home = openPage();
        assertEquals(Arrays.asList("信息展示", "信息修改", "广告展示测试", "检查接入"), titles(home));
        row(home, "检查接入").performClick();
        // Clicking 检查接入 starts another page, which openPage takes next.
        List<String> rows = rows(openPage());
        assertTrue(rows.toString(), rows.contains("内容Sdk：未接入, 详情 https://docs.example/docs/content-sdk"));
        assertTrue(rows.toString(), rows.contains("场景Sdk：未接入"));
        // The ad source modules' BuildConfig classes are in the build: each source is listed with its version.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("穿山甲Sdk：2.1.2", "快手Sdk：2.1.2", "百度Sdk：2.1.2")));
        assertTrue(rows.toString(), rows.contains("广告模块：接入全部广告源"));
    }

    /** Group titles: the rows that are no "title：value" item (these pages hold no buttons). */
    private static List<String> titles(Activity page) {
        // Rows with no full-width colon "：" count as group titles; item rows always have one.
        List<String> titles = new ArrayList<>();
        for (String row : rows(page)) {
            if (!row.contains("：")) {
                titles.add(row);
            }
        }
        return titles;
    }

    /**
     * Returns the first result with the given tag, or null.
     */
    private static CheckResult find(List<CheckResult> results, String tag) {
        for (CheckResult result : results) {
            if (tag.equals(result.tag)) {
                return result;
            }
        }
        return null;
    }

    /** An ad source without a known latest version must not end the ad source check. */
    @Test
    public void adSourceCheckGoesOnPastASourceWithoutLatestVersion() {
        SdkDebugChecker checker = SdkDebugChecker.create();
        // check fills the version, new-version and other-info lists that the getters return.
        checker.check(app);
        // 快手Sdk has no new-version entry, yet 百度Sdk still has one, so the check went on past that
        // source.
        assertNull(find(checker.getNewVersionInfo(), "快手Sdk"));
        assertNotNull(find(checker.getNewVersionInfo(), "百度Sdk"));
        assertNotNull(find(checker.getVersionInfo(), "百度Sdk"));
        assertEquals(100, find(checker.getOtherInfo(), "广告模块").code);
    }

    @Test
    public void checksRunOnlyInDebugMode() {
        SceneAdSdk.getParams().setDebug(false);
        SdkDebugChecker checker = SdkDebugChecker.create();
        checker.check(app);
        // With debug off, check leaves both lists empty.
        assertTrue(checker.getVersionInfo().isEmpty() && checker.getOtherInfo().isEmpty());
    }

    @Test
    public void lockScreenIsRatedByItsContentId() {
        // A lock-screen service is registered only for this test; finally puts EmptyService back
        // so later tests do not see it.
        ModuleService.registerService(IModuleLSService.class, () -> true);
        try {
            SdkDebugChecker checker = SdkDebugChecker.create();
            checker.check(app);
            // Without a content ID, the module is rated -1 and the content-ID entry reads 未配置.
            assertEquals(-1, find(checker.getOtherInfo(), "锁屏模块").code);
            assertEquals("未配置", find(checker.getOtherInfo(), "锁屏内容Id").message);

            SceneAdSdk.getParams().setLockScreenContentId("lock-7");
            checker = SdkDebugChecker.create();
            checker.check(app);
            // A new checker is needed to see the content ID set on the shared params; with the ID
            // set, the module rates 100.
            assertEquals(100, find(checker.getOtherInfo(), "锁屏模块").code);
        } finally {
            ModuleService.registerService(IModuleLSService.class, new IModuleLSService.EmptyService());
        }
    }

    @Test
    public void exampleScreenShowsItsGroups() {
        // The debug tools' example screen opens its page as soon as it is created, so the page
        // intent is already recorded.
        Robolectric.buildActivity(com.obraren.debugtools.MainActivity.class).setup();
        assertEquals(Arrays.asList("测试1", "测试2", "测试3", "测试4", "测试5", "测试6", "测试7"), titles(openPage()));
    }
}
