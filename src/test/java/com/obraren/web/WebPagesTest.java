/*
 * Checks the web pages and shared views under Robolectric. CommonWebViewFragment is opened through
 * the router and hosted in a bare FragmentActivity; its JS bridge is called the way page script
 * would call it, and login and back events are posted on the EventBus. The launcher's tabs, the
 * consent screen, dialogs, ad views, action-bar controllers and refresh layouts are driven
 * directly. A WebView shadow records every script handed to evaluateJavascript, so tests can
 * assert what the native side asked the page to run. Every activity a test builds is kept and
 * driven to destroy in tearDown, and timed behaviour is driven by idling the main looper for set
 * durations.
 */
package com.obraren.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.obraren.business.bean.AdDialogBean;
import com.obraren.business.router.account.LoginEvent;
import com.obraren.business.utils.PreferenceUtils;
import com.obraren.business.view.AdDialogView;
import com.obraren.business.view.AdTipView;
import com.obraren.business.view.BaseWebView;
import com.obraren.business.view.QuanWebView;
import com.obraren.business.view.refreshlayout.VipgiftRefreshLayout;
import com.obraren.business.view.refreshlayout.VipgiftTwoLevelHeaderContent;
import com.obraren.business.view.refreshlayout.VipgiftTwoLevelHeaderSmartRefreshLayout;
import com.obraren.business.web.actionbarbutton.data.ActionBarButtonList;
import com.obraren.business.web.actionbarbutton.view.ActionBarButtonController;
import com.obraren.business.web.actionbarmenu.view.ActionBarMenuController;
import com.obraren.main.BringIntoCourtFragment;
import com.obraren.main.MainActivity;
import com.obraren.main.dialog.NoNetworkDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import constants.GlobalConsts;
import event.PermissionCheckEvent;
import event.WebBackPressedEvent;

/**
 * The shadow applies to every WebView in these tests, which is what lets scripts() cast the
 * extracted shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPagesTest.ScriptRecordingWebView.class)
public class WebPagesTest {

    /** Keeps every script a WebView was asked to run (debug builds append a console script after each). */
    @Implements(WebView.class)
    public static class ScriptRecordingWebView extends ShadowWebView {
        /**
         * One list per WebView's shadow, so scripts from different WebViews never mix.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Passing on keeps ShadowWebView's own behaviour, including the callback.
            super.evaluateJavascript(script, callback);
        }
    }

    private static List<String> scripts(WebView webView) {
        // The cast holds only because of the shadow named in @Config; without it this throws
        // ClassCastException.
        return ((ScriptRecordingWebView) Shadow.extract(webView)).scripts;
    }

    /**
     * The WebView shadow records the URL without fetching it, so the address only has to match in
     * assertions.
     */
    private static final String PAGE = "http://127.0.0.1:1/h5/page";

    private final List<ActivityController<?>> activities = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : activities) {
            // Every controller came from setup(), so each is resumed and pause, stop, destroy is a
            // valid order.
            controller.pause().stop().destroy();
        }
    }

    private FragmentActivity activity() {
        // setup() takes the activity through create, start and resume, so it is resumed when
        // returned.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activities.add(controller);
        return controller.get();
    }

    private FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = activity();
        // commitNow attaches the fragment before returning; idling then runs anything it posted
        // while creating its view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private CommonWebViewFragment openPage(String url) {
        // For a fragment route, navigation() returns a new fragment whose arguments hold htmlUrl
        // and tabName; host() then gives it a view.
        CommonWebViewFragment page = (CommonWebViewFragment) ARouter.getInstance().build("/web/CommonWebViewFragment")
                .withString("htmlUrl", url).withString("tabName", "tab").navigation();
        host(page);
        return page;
    }

    /** What the page's script does: window._dsbridge.call(method, args). */
    private static String callFromPage(WebView webView, String method, String args) throws Exception {
        // Reflection is used because the test does not name the bridge's type; setAccessible
        // allows calling it on a non-public class. args is the JSON text the page would pass, such
        // as {"enable":true}, and the bridge's string answer is returned.
        Object bridge = shadowOf(webView).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, args);
    }

    @Test
    public void commonWebPageLoadsItsUrlAndTheBridgeReachesThePage() throws Exception {
        CommonWebViewFragment page = openPage(PAGE);
        WebView webView = page.getWebView();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // The load must carry the phead header alongside the URL.
        assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().containsKey("phead"));

        // Back walks the page history, then is left to the host; once the page takes the back key over
        // through the bridge, the page's onBackPressed() decides.
        shadowOf(webView).setCanGoBack(true);
        // With history, back is consumed and goBack is called once; without it, back falls to the
        // host.
        assertTrue(page.onBackPressed());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        assertFalse(page.onBackPressed());
        // After the page enables it, back is consumed and the page's onBackPressed() script is run
        // instead.
        callFromPage(webView, "enableOnBackPressed", "{\"enable\":true}");
        assertTrue(page.onBackPressed());
        assertTrue(scripts(webView).contains("onBackPressed()"));
    }

    @Test
    public void aPageRetriedAfterItsLoadTimedOutStaysShownOnceItLoads() {
        CommonWebViewFragment page = openPage(PAGE);
        WebView webView = page.getWebView();
        View error = page.getView().findViewById(com.obraren.business.R.id.no_data_view);
        // The first load gets no answer within 30 s: the error view shows; the user retries and the page loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, error.getVisibility());
        error.findViewById(com.obraren.business.R.id.btn_refresh).performClick();
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);

        // Another 31 s lets any timeout left from the retry fire; the page must stay shown and the
        // error hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void loginEventsReloadOnlyWhenThePageAsks() throws Exception {
        CommonWebViewFragment page = openPage(PAGE);
        WebView webView = page.getWebView();
        // Loading a blank page first makes a reload of PAGE visible as the last loaded URL.
        webView.loadUrl("about:blank");

        // Without the page's request, login success loads nothing.
        EventBus.getDefault().post(new LoginEvent(LoginEvent.WHAT_GET_LOGIN_SUCCESS));
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

        callFromPage(webView, "enableReloadWhenLogin", "{\"enable\":true}");
        EventBus.getDefault().post(new LoginEvent(LoginEvent.WHAT_GET_LOGIN_SUCCESS));
        // Once enabled, login success loads the fragment's htmlUrl, not the current blank page.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        webView.loadUrl("about:blank");
        // A logout event also reloads PAGE once reload on login is enabled.
        EventBus.getDefault().post(new LoginEvent(LoginEvent.WHAT_GET_LOGIN_LOGIN_OUT_SUCCESS));
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void webBackEventCallsThePageLaterWithTheTitle() {
        CommonWebViewFragment page = openPage(PAGE);
        EventBus.getDefault().post(new WebBackPressedEvent("shop"));
        // The call is delayed; 600 ms of looper time lets it run, with the title quoted in single
        // quotes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(scripts(page.getWebView()).contains("onWebBackPressed('shop')"));
    }

    @Test
    public void fileChooserClosedWithoutChoiceAnswersNull() {
        CommonWebViewFragment page = openPage(PAGE);
        // Starts as "none" so an unanswered callback can be told apart from one answered with
        // null.
        AtomicReference<Object> answer = new AtomicReference<>("none");
        page.showFileChooserCallBack(new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answer.set(value);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Closing the chooser without a choice must still answer the page, with null.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer.get());
    }

    @Test
    public void photoFromTheGalleryAnswersThePageAndTakePhotoOpensTheCamera() throws Exception {
        CommonWebViewFragment page = openPage(PAGE);
        FragmentActivity activity = page.getActivity();
        AtomicReference<Uri[]> answer = new AtomicReference<>();
        // The page's file input asks the WebView for a file; the gallery's pick comes back to the page.
        shadowOf(page.getWebView()).getWebChromeClient().onShowFileChooser(page.getWebView(), answer::set, null);
        // The bottom entry is the gallery choice; its pick intent is read back below.
        ShadowDialog.getLatestDialog().findViewById(com.obraren.business.R.id.bottomView).performClick();
        // A real 4×4 PNG is written so the returned URI points at readable image data.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The activity receives the result for the pick intent as the gallery would return it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The answer may be produced off the main thread, so this polls up to 100 times 20 ms.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answer.get().length);

        // With the camera allowed, 拍照 opens the camera.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Besides the camera permission, external storage is marked mounted before the top entry
        // (拍照) is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(page.getWebView()).getWebChromeClient().onShowFileChooser(page.getWebView(), answer::set, null);
        ShadowDialog.getLatestDialog().findViewById(com.obraren.business.R.id.topView).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        // No toast was shown at any point in the test, so neither step reported an error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainTabsShowFourWebPagesAndLoadATabWhenSelected() {
        // The launcher's main screen adds the tabs once the permission check screen reports back.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        activities.add(launcher);
        // The launcher adds its tab fragment only after this event; idling runs that transaction.
        EventBus.getDefault().post(new PermissionCheckEvent());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tabs = launcher.get().getSupportFragmentManager().findFragmentById(com.obraren.main.R.id.main_content);
        assertTrue(tabs instanceof BringIntoCourtFragment);
        View root = tabs.getView();
        BottomNavigationViewEx navigation = root.findViewById(com.obraren.main.R.id.bottomnavigationviewex);
        ViewPager pager = root.findViewById(com.obraren.main.R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, navigation.getChildCount());

        CommonWebViewFragment first = (CommonWebViewFragment) tabs.getChildFragmentManager().getFragments().get(0);
        // The first tab loads its URL when created, while the third has not loaded yet.
        assertTrue(shadowOf(first.getWebView()).getLastLoadedUrl().endsWith("idiom-cocos/review_huawei/"));
        CommonWebViewFragment third = (CommonWebViewFragment) tabs.getChildFragmentManager().getFragments().get(2);
        assertFalse(third.hasInit());

        // A real touch through the activity is used rather than performClick, so the navigation
        // view's own selection handling runs.
        tap(launcher.get(), navigation.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        // Selecting tab 2 moves the pager and makes the third page load its own URL.
        assertTrue(shadowOf(third.getWebView()).getLastLoadedUrl().endsWith("idiom-frontend/review/tabIdiom"));

        // Back goes back in the selected page while it has history, then closes the screen.
        shadowOf(third.getWebView()).setCanGoBack(true);
        // Back is passed to the selected page first: with history it goes back once and the screen
        // stays.
        launcher.get().onBackPressed();
        assertEquals(1, shadowOf(third.getWebView()).getGoBackInvocations());
        assertFalse(launcher.get().isFinishing());
        shadowOf(third.getWebView()).setCanGoBack(false);
        // Without history the back press finishes the launcher.
        launcher.get().onBackPressed();
        assertTrue(launcher.get().isFinishing());
    }

    /** A finger's tap at the middle of the view, as the screen delivers it to the activity. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a view at (100, 1800) sized 200×120 gives x = 200, y =
        // 1860.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // DOWN at time 0 and UP at 10 ms at the same point form a tap; each event carries meta
        // state 0.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentNeedsTheCheckboxBeforeItIsSaved() {
        Fragment consent = (Fragment) ARouter.getInstance().build("/main/main/UserSecretFragment").navigation();
        FragmentActivity activity = host(consent);
        View root = consent.getView();
        Context app = activity.getApplicationContext();

        // Without the checkbox, entering only shows the toast and the agreement flag stays false.
        root.findViewById(com.obraren.main.R.id.enter_now).performClick();
        assertEquals("您还没有勾选同意", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtils.getDefaultSharedPreference(app).getBoolean("IS_AGREE_PROMOTE_USERS", false));

        // Ticking the box first lets enter save the flag and hide the fragment's container.
        root.findViewById(com.obraren.main.R.id.iv_privacy_agreement).performClick();
        root.findViewById(com.obraren.main.R.id.enter_now).performClick();
        assertTrue(PreferenceUtils.getDefaultSharedPreference(app).getBoolean("IS_AGREE_PROMOTE_USERS", false));
        assertEquals(View.GONE, ((View) root.getParent()).getVisibility());
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        Fragment consent = (Fragment) ARouter.getInstance().build("/main/main/UserSecretFragment").navigation();
        FragmentActivity activity = host(consent);
        TextView text = consent.getView().findViewById(com.obraren.main.R.id.tv_title);
        // 《隐私政策》 is the first link; the opened route carries the page's address.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The started intent is used to build the agreement activity, so the route's extras reach
        // its fragment.
        ActivityController<CommonWebViewActivity> agreement = Robolectric.buildActivity(CommonWebViewActivity.class, opened).setup();
        activities.add(agreement);
        shadowOf(Looper.getMainLooper()).idle();
        CommonWebViewFragment page = (CommonWebViewFragment) agreement.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The page's URL is the base address constant plus "agreement/privacy.html".
        assertEquals(GlobalConsts.NORMAL_DATA_SERVER_ADDRESS_VIPGIFT + "agreement/privacy.html", shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void noNetworkDialogRefreshCallsBackAndCloses() {
        FragmentActivity activity = activity();
        AtomicBoolean refreshed = new AtomicBoolean();
        NoNetworkDialog.showNoNetworkDialog(activity, () -> refreshed.set(true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The refresh callback runs during the click itself.
        dialog.findViewById(com.obraren.main.R.id.iv_refresh).performClick();
        assertTrue(refreshed.get());
        // The dialog closes within a second of the refresh click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adDialogShownTwiceStillClosesOnlyAfterItsFullCountdown() {
        FragmentActivity activity = activity();
        AdDialogView dialog = new AdDialogView(activity);
        dialog.addToActivity(activity);
        // Here the dialog is attached and idled before the first show, unlike the next test.
        shadowOf(Looper.getMainLooper()).idle();
        AdDialogBean bean = new AdDialogBean();
        bean.setTitle("恭喜获得");
        bean.setCanClose(1);
        bean.setDelayCloseSecond(2);
        // Two shows of one bean with a 2-second close delay: back is swallowed at 1 s and closes
        // only at 2 s.
        dialog.show(bean, text -> { });
        dialog.show(bean, text -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.onBackPressed());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.onBackPressed());
        assertEquals(View.GONE, dialog.getVisibility());
    }

    @Test
    public void adDialogClosesOnlyAfterItsCountdownAndAdTipShowsOnTheScreen() {
        FragmentActivity activity = activity();
        AdDialogView dialog = new AdDialogView(activity);
        dialog.addToActivity(activity);
        AdDialogBean bean = new AdDialogBean();
        bean.setTitle("恭喜获得");
        bean.setBtnTopText("看视频翻倍");
        bean.setCanClose(1);
        bean.setDelayCloseSecond(2);
        dialog.show(bean, text -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("恭喜获得", ((TextView) dialog.findViewById(com.obraren.business.R.id.tv_title)).getText().toString());
        // Before the countdown ends back is consumed but the dialog stays visible.
        assertTrue(dialog.onBackPressed());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the 2-second delay, back closes the dialog.
        assertTrue(dialog.onBackPressed());
        assertEquals(View.GONE, dialog.getVisibility());

        AdTipView tip = new AdTipView(activity);
        // Id "851" with HTML text; the tags are rendered as markup, so the shown text has them
        // stripped.
        tip.updateData("851", "看视频领<b>金币</b>", null);
        tip.showCommonAdTip("851");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The tip attaches itself to the activity's content view.
        assertEquals(activity.findViewById(android.R.id.content), tip.getParent());
        assertEquals("看视频领金币", ((TextView) tip.findViewById(com.obraren.business.R.id.tv_tip)).getText().toString());
    }

    @Test
    public void adTipShownAgainWhileAnotherActivityIsOnTopMovesThere() {
        FragmentActivity first = activity();
        AdTipView tip = new AdTipView(first);
        tip.updateData("851", "看视频领金币", null);
        tip.showCommonAdTip("851");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(first.findViewById(android.R.id.content), tip.getParent());

        FragmentActivity second = activity();
        // Shown again while a second activity is on top, the tip moves to that activity's content
        // view.
        tip.showCommonAdTip("851");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(second.findViewById(android.R.id.content), tip.getParent());
    }

    @Test
    public void actionBarButtonsAndMenusFollowThePageJson() {
        FragmentActivity activity = activity();
        BaseWebView webView = new BaseWebView(activity);
        LinearLayout buttons = new LinearLayout(activity);
        // Two type-1 buttons; only the first has a red point.
        ActionBarButtonList list = JSON.parseObject("{\"buttons\":[{\"type\":1,\"src\":\"签到\",\"javascript\":\"sign()\",\"redpoint\":true},"
                + "{\"type\":1,\"src\":\"规则\",\"javascript\":\"rule()\"}]}", ActionBarButtonList.class);
        new ActionBarButtonController(activity).setButtons(list, buttons, webView);
        assertEquals(2, buttons.getChildCount());
        View first = buttons.getChildAt(0);
        assertEquals("签到", ((TextView) first.findViewById(com.obraren.business.R.id.text)).getText().toString());
        // Clicking runs the button's script in the WebView and hides its red point as INVISIBLE.
        first.performClick();
        assertTrue(scripts(webView).contains("sign()"));
        assertEquals(View.INVISIBLE, first.findViewById(com.obraren.business.R.id.redpoint).getVisibility());

        LinearLayout menus = new LinearLayout(activity);
        ActionBarMenuController menu = new ActionBarMenuController(activity);
        menu.initMenu(menus, "{\"action_bar_normal_list\":[{\"name\":\"a\",\"icon\":\"\",\"action\":\"/a/b\"}],"
                + "\"action_bar_hide_info\":{\"icon\":\"\",\"action_bar_hide_list\":[{\"name\":\"c\",\"action\":\"/c/d\"}]}}");
        // One normal entry plus one "more" entry for the hidden list gives 2 children.
        assertEquals(2, menus.getChildCount());

        // The page's next menu puts its own hidden entries behind "more".
        activity.setContentView(menus);
        // No normal entries this time, so child 0 is "more"; its popup must list this menu's
        // hidden entry "e", not the earlier "c".
        menu.initMenu(menus, "{\"action_bar_normal_list\":[],"
                + "\"action_bar_hide_info\":{\"icon\":\"\",\"action_bar_hide_list\":[{\"name\":\"e\",\"action\":\"/e/f\"}]}}");
        menus.getChildAt(0).performClick();
        ViewGroup rows = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("e", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void refreshLayoutsRefreshAndInstallTheTwoLevelHeader() {
        FragmentActivity activity = activity();
        VipgiftRefreshLayout refresh = new VipgiftRefreshLayout(activity);
        refresh.addView(new View(activity));
        AtomicReference<Object> refreshed = new AtomicReference<>();
        // The listener receives the layout itself, which the assertion compares against.
        refresh.setOnVipgiftRefreshListener(refreshed::set);
        activity.setContentView(refresh, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idle();
        // autoRefresh returns true when it starts; 2 s of looper time lets the listener run.
        assertTrue(refresh.autoRefresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(refresh, refreshed.get());

        VipgiftTwoLevelHeaderSmartRefreshLayout twoLevel = new VipgiftTwoLevelHeaderSmartRefreshLayout(activity);
        twoLevel.addView(new View(activity));
        FrameLayout frame = new FrameLayout(activity);
        // The two-level layout sits in a FrameLayout and gets its header content once attached and
        // idled.
        frame.addView(twoLevel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(twoLevel.getRefreshHeader() instanceof VipgiftTwoLevelHeaderContent);
        twoLevel.setEnableTwoLevel(true);
        assertTrue(twoLevel.isEnableTwoLevel());
    }

    @Test
    public void pullToRefreshAndLoadingPageCallsFromThePageShowOnScreen() throws Exception {
        CommonWebViewFragment page = openPage(PAGE);
        QuanWebView quanWebView = page.getView().findViewById(R.id.finance_webview);
        // Pull to refresh is enabled first; the page's pullToRefresh call then causes exactly one
        // reload within 2 s.
        callFromPage(page.getWebView(), "enablePullToRefresh", "{\"enable\":true}");
        int reloads = shadowOf(page.getWebView()).getReloadInvocations();
        callFromPage(page.getWebView(), "pullToRefresh", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(reloads + 1, shadowOf(page.getWebView()).getReloadInvocations());
        assertNotNull(quanWebView.getFeedAdContainer());

        View loading = page.getView().findViewById(R.id.page_loading);
        // The page hides and shows the loading view through the bridge; each change takes effect
        // after idling.
        callFromPage(page.getWebView(), "hideLoadingPage", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        callFromPage(page.getWebView(), "showLoadingPage", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
