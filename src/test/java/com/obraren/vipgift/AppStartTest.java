/*
 * Drives the app's start under Robolectric, from the consent dialog and permission check to the
 * splash ad, request heads, saved consent, the process check and the start ad after a return from
 * the background. setUp resets BackendStandIn, points the server address at it, turns on debug
 * mode and registers this test on EventBus, so onShowStartAd gathers each start-ad event. tearDown
 * unregisters it. Waits on network answers loop over main-looper idles and short real sleeps with
 * a bounded round count, since answers arrive asynchronously.
 */
package com.obraren.vipgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.backend.BackendStandIn;
import com.obraren.business.net.ServerAddressManager;
import com.obraren.business.permission.MustCheckPermissionActivity;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.main.MainActivity;
import com.obraren.main.R;
import com.obraren.main.view.PrivacyAgreementDialog;
import com.obraren.main.view.SplashCountTimeView;
import com.obraren.main.view.SplashScreen;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.NetHelper;
import com.obraren.sceneadsdk.deviceActivate.PrivacyManager;
import com.obraren.vipgift.application.MainAppProxy;
import com.obraren.vipgift.application.VipgiftApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import event.PermissionCheckEvent;
import events.ShowStartAdEvent;
import services.ServiceManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    public static class PlainActivity extends Activity {
    }

    /**
     * Used as a screen that the start-ad logic skips, as
     * startAdSkipsExcludedScreensAndASecondVisibleScreen expects.
     */
    public static class LockScreenActivity extends Activity {
    }

    private VipgiftApplication app;
    /**
     * A fresh list per test instance; it fills only while setUp's registration is in place.
     */
    private final List<ShowStartAdEvent> startAds = new ArrayList<>();

    @Subscribe
    public void onShowStartAd(ShowStartAdEvent event) {
        startAds.add(event);
    }

    @Before
    public void setUp() {
        app = (VipgiftApplication) RuntimeEnvironment.getApplication();
        // The debug host setting points the app at the backend stand-in.
        BackendStandIn.reset();
        ServerAddressManager.getInstance().setTestHost(BackendStandIn.start());
        SceneAdSdk.getParams().setDebug(true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void startShowsConsentAndAgreeingGoesToThePermissionCheck() {
        // The build-config service must already hold this application when the test starts.
        assertEquals(app, ServiceManager.getInstance().getAppBuildConfig().getApplicationContext());
        // The launcher's route resolves through the route tables the build generated.
        ARouter.getInstance().build("/main/main/MainActivity").navigation(app);
        // Navigating the route records an intent for MainActivity, which assertNextStarted pops.
        assertNextStarted(MainActivity.class);

        PrivacyAgreementDialog dialog = startLauncherUntilConsent();
        // Agreeing records consent, initialises the SDK and starts MustCheckPermissionActivity,
        // which the next three asserts check in that order.
        dialog.findViewById(R.id.agree).performClick();

        assertTrue(PrivacyManager.getInstance().hasAgreePrivacy());
        assertTrue(SceneAdSdk.hasSdkInit());
        assertNextStarted(MustCheckPermissionActivity.class);

        // The backend's shield config (not shielded) reaches the app while the permission screen is up.
        for (int i = 0; i < 100 && AppConfigManager.getInstance().advertShield(); i++) {
            // Runs while advertShield is still true, at most 100 rounds of 50 ms looper time and a
            // 20 ms sleep, until the shield config answer lands.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        assertFalse(AppConfigManager.getInstance().advertShield());

        // When the permission screen reports back, the tabs come up under the splash screen, whose ad
        // the backend's splash position serves; the splash hides after the ad.
        EventBus.getDefault().post(new PermissionCheckEvent());
        SplashScreen splash = launcher.findViewById(R.id.view_splash);
        // The first child of sdk_container holds the ad's views; its child count is read at the
        // moment the splash calls back to hide.
        ViewGroup adContainer = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.sdk_container)).getChildAt(0);
        // An array so the lambda can write it; -1 means the hide callback has not run yet.
        int[] adViewsAtHide = {-1};
        splash.setCallback(() -> adViewsAtHide[0] = adContainer.getChildCount());
        for (int i = 0; i < 300 && adViewsAtHide[0] < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep();
        }
        assertEquals(1, adViewsAtHide[0]);
        // One more second lets the hide finish, so the splash ends GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, splash.getVisibility());
        ViewGroup content = launcher.findViewById(R.id.main_content);
        // The tab page is the single child of main_content.
        assertEquals(1, content.getChildCount());
        // The debug build puts the debug panel's entry on the main screen.
        ArrayList<View> debugEntry = new ArrayList<>();
        // Searches the whole decor view for the debug entry by its text.
        launcher.getWindow().getDecorView().findViewsWithText(debugEntry, "调试", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, debugEntry.size());
    }

    @Test
    public void splashCountdownTakenOffTheScreenBeforeItEndsReportsNoFinish() {
        Activity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        SplashCountTimeView countdown = new SplashCountTimeView(activity);
        frame.addView(countdown);
        int[] finished = {0};
        // Removed right after show; five seconds of looper time cover the full 5000 ms countdown,
        // yet the finish callback must not fire.
        countdown.show(5000, () -> finished[0]++);
        frame.removeView(countdown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, finished[0]);
    }

    /** The channel the backend attributes the phone to at the start is the activityChannel of the app's requests. */
    @Test
    public void attributedChannelGoesInTheAppsRequests() throws Exception {
        // The head's qaid value is filed as the key "oaid:" plus that value in BackendStandIn's
        // attribution state, with channel ch-7 marked as not natural.
        String oaid = NetHelper.getPheadJson(app).getString("qaid");
        BackendStandIn.state("attribution").put("oaid:" + oaid, "{\"activityChannel\":\"ch-7\",\"isNatureChannel\":false}");
        // A marketing channel skips the consent; the app then asks for its shield config.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Only the last shieldConfig call is kept; if none arrives within 100 rounds, shield stays
        // null and the assert below throws.
        BackendStandIn.Call shield = null;
        for (int i = 0; i < 100 && shield == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
            for (BackendStandIn.Call call : BackendStandIn.calls()) {
                shield = call.path.equals("/callshow-account/api/feature/shieldConfig") ? call : shield;
            }
        }
        assertEquals("ch-7", shield.phead().getString("activityChannel"));
    }

    @Test
    public void consentIsKeptForTheNextStart() throws Exception {
        startLauncherUntilConsent().findViewById(R.id.agree).performClick();
        // Drops the starts made by agreeing, so assertNextStarted below sees only the new start.
        shadowOf(app).clearNextStartedActivities();

        // A new process reads the answer back from its preferences.
        Field instance = PrivacyManager.class.getDeclaredField("instance");
        // Nulling PrivacyManager's static instance forces a fresh one, which must read the answer
        // from preferences.
        instance.setAccessible(true);
        instance.set(null, null);
        // After the reset, a null latest dialog proves no consent dialog was shown.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertNextStarted(MustCheckPermissionActivity.class);
    }

    @Test
    public void onlyTheMainProcessRunsTheMainStart() {
        assertTrue(app.createProxy(app) instanceof MainAppProxy);

        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With this pid listed as the ":pushservice" process, createProxy no longer returns a
        // MainAppProxy.
        shadowOf(activityManager).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":pushservice", Process.myPid(), null)));
        assertFalse(app.createProxy(app) instanceof MainAppProxy);
    }

    @Test
    public void startAdComesBackOnlyAfterTenSecondsInTheBackground() {
        // The start-ad checks need a channel other than the natural one, set here through CHANNEL
        // meta-data.
        useNonNaturalChannel();
        ActivityController<PlainActivity> activity = Robolectric.buildActivity(PlainActivity.class).setup();

        activity.pause().stop();
        // Eight seconds in the background is too short, so no start ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        activity.restart().resume();
        assertEquals(0, startAds.size());

        activity.pause().stop();
        // Ten seconds on the second stop is long enough, and exactly one event is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        activity.restart().resume();
        assertEquals(1, startAds.size());
    }

    @Test
    public void startAdSkipsExcludedScreensAndASecondVisibleScreen() {
        useNonNaturalChannel();
        ActivityController<LockScreenActivity> lockScreen = Robolectric.buildActivity(LockScreenActivity.class).setup();
        lockScreen.pause().stop();
        // Eleven seconds away is long enough, but the lock screen is excluded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        lockScreen.restart().resume();
        assertEquals(0, startAds.size());

        // Two started screens: not a return from the background.
        Robolectric.buildActivity(PlainActivity.class).setup();
        // A second screen coming up while the lock screen is started is not a return from the
        // background.
        assertEquals(0, startAds.size());
    }

    private void useNonNaturalChannel() {
        // Writes CHANNEL into the package's application meta-data, which the app reads as its
        // channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "1430100");
    }

    /**
     * Set by startLauncherUntilConsent; the first test reads the splash and content views from it.
     */
    private MainActivity launcher;

    private PrivacyAgreementDialog startLauncherUntilConsent() {
        launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The channel prejudge goes to the backend stand-in; its answer is delivered on the main looper.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof PrivacyAgreementDialog); i++) {
            // Rounds of 50 ms looper time and a 20 ms sleep, at most 100, until the latest dialog
            // is the consent dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyAgreementDialog);
        assertTrue(dialog.isShowing());
        return (PrivacyAgreementDialog) dialog;
    }

    private void assertNextStarted(Class<? extends Activity> expected) {
        // Pops the oldest recorded start; with none left it returns null, and getComponent then
        // throws.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    private static void sleep() {
        try {
            // Real time lets BackendStandIn answer between looper idles; an interrupt only
            // restores the thread's flag.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
