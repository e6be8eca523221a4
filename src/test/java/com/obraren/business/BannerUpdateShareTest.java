/*
 * Robolectric tests that drive three features end to end: the out-of-app banner timer, the app
 * update check and download, and the share screen. setUp points RxJava's io scheduler at a
 * TestScheduler, so the banner manager's periodic work runs only when tick moves that clock. Each
 * tick then idles the main looper to run what the timer posted. setUp also resets the static
 * BannerDialogConfig flags, so each test starts with the app in the background and the screen
 * unlocked. The update tests publish a release through BackendStandIn and poll with waitFor until
 * the result appears. The share tests open ShareActivity through its route and inspect the intents
 * it starts.
 */
package com.obraren.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.backend.BackendStandIn;
import com.obraren.business.bannerdialog.BannerDialogActivity;
import com.obraren.business.bannerdialog.BannerDialogConfig;
import com.obraren.business.bannerdialog.BannerDialogManager;
import com.obraren.business.download.update.AppUpdateChecker;
import com.obraren.business.download.update.OkHttpFileDownloader;
import com.obraren.business.download.update.PreCheckSkipper;
import com.obraren.business.download.update.UpdateFileProvider;
import com.obraren.business.download.update.UpdateNotificationHelper;
import com.obraren.business.download.update.WrappedCallbackFactory;
import com.obraren.business.net.ServerAddressManager;
import com.obraren.business.share.ShareActivity;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.business.utils.PreferenceUtils;
import com.obraren.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import updatebuilder.DownloadBuilder;
import updateflow.DownloadManager;

@RunWith(RobolectricTestRunner.class)
public class BannerUpdateShareTest {

    private Application app;
    /**
     * The clock behind every Schedulers.io() lookup from setUp on; its time moves only through
     * advanceTimeBy, so the banner timer fires only inside tick.
     */
    private final TestScheduler timer = new TestScheduler();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The handler returns the same TestScheduler for every io lookup, whatever scheduler it is
        // handed.
        RxJavaPlugins.setIoSchedulerHandler(s -> timer);
        // These flags gate the banner: a foreground app or a locked screen holds it back, and the
        // lockedScreen test sets the second one through a broadcast.
        BannerDialogConfig.bIsForeground = false;
        BannerDialogConfig.bIsScreenLocked = false;
        BannerDialogConfig.sLastStopTime = 0;
    }

    @After
    public void tearDown() {
        // Removes the io handler installed in setUp, so the TestScheduler does not stay in place
        // after the test.
        RxJavaPlugins.reset();
    }

    // ---- out-of-app banner ----

    /**
     * Only the energy banner can show: a new user (types 1-4 are for old users) who started the app
     * today with full energy; ticks see a zero-wide time window, which keeps the clock-bound types
     * 5/6 out and type 0 in at any hour.
     */
    private void startBannerTimer() throws Exception {
        AppConfigManager.getInstance().setUserType(1);
        AppConfigManager.getInstance().setOutBannerDialog(true);
        PreferenceUtils prefs = PreferenceUtils.getDefaultSharedPreference(app);
        // A start time of now makes the app count as started today, which the Javadoc's condition
        // requires.
        prefs.putLong("app_start_time", System.currentTimeMillis());
        prefs.commitImmediate();
        PreferenceUtils web = PreferenceUtils.getDefaultWebViewPreference(app);
        // The energy-full flag is read from the web view preferences, not the default ones, so it
        // is written there.
        web.putString("WEB_KEY_VALUE-key_is_energy_full", "true");
        web.commitImmediate();
        // Each test is a new process for the manager (MainAppProxy starts it once a process).
        Field started = BannerDialogManager.class.getDeclaredField("started");
        // The field is static and private, so reflection is the only way to clear it; with it
        // still true, start() would not start the timer again.
        started.setAccessible(true);
        started.set(null, false);
        // Fails early if the config does not allow the out-of-app banner, instead of failing later
        // with no banner started.
        assertTrue(AppConfigManager.getInstance().needOutBannerDialog());
        BannerDialogManager.start();
    }

    private void tick(long minutes) {
        // The current interval is saved so it can be put back after the advance.
        long period = BannerDialogConfig.timeTaskInterval;
        BannerDialogConfig.timeTaskInterval = 0;
        // Runs every periodic emission that falls due in the given minutes; tick(5) fires about
        // five checks, tick(1) about one.
        timer.advanceTimeBy(minutes, TimeUnit.MINUTES);
        // The timer's work posts to the main thread, for example the start of the banner activity,
        // so the looper must be idled before a test reads started activities.
        shadowOf(Looper.getMainLooper()).idle();
        BannerDialogConfig.timeTaskInterval = period;
    }

    @Test
    public void timerShowsTheBannerThenTheNotificationAndTheTapOpensTheApp() throws Exception {
        startBannerTimer();
        tick(1);

        // Robolectric records started activities but does not launch them, so the banner intent is
        // read back here and built by hand below.
        Intent banner = shadowOf(app).getNextStartedActivity();
        assertEquals(BannerDialogActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(BannerDialogConfig.ShowType.ENERGY_FULL, banner.getIntExtra("type", -1));
        // The banner did not come up within 10 s: the notification stands in for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 2048 is the id the test expects the banner fallback notification under.
        Notification notification = shadowOf(manager).getNotification(2048);
        assertNotNull(notification);
        // The tap intent carries the same type as the banner intent; 0 is the energy type from the
        // helper's Javadoc.
        assertEquals(0, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("type", -1));

        // Building the activity from the captured intent runs it with the same type extra the
        // timer chose.
        BannerDialogActivity activity = Robolectric.buildActivity(BannerDialogActivity.class, banner).setup().get();
        TextView content = activity.findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("体力值已满"));
        // Tapping the banner body closes the banner and opens the main screen; both are checked
        // below.
        activity.findViewById(R.id.view_notify).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedScreenHoldsTheBannerUntilAMinuteAfterUnlock() throws Exception {
        startBannerTimer();
        // The broadcast marks the screen locked, so the next tick starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        tick(1);
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Delivers the unlock broadcast before the next tick; otherwise the tick would still see a
        // locked screen.
        shadowOf(Looper.getMainLooper()).idle();
        // One more minute after the unlock is enough for the banner to start.
        tick(1);
        assertEquals(BannerDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typeAtItsDailyLimitWaitsForTheNextDay() throws Exception {
        long now = System.currentTimeMillis();
        // Records three energy banners shown today, which the test treats as the daily limit, so
        // the next check skips this type.
        BannerDialogConfig.updateConfig(BannerDialogConfig.ShowType.ENERGY_FULL, 3, now);
        startBannerTimer();
        tick(1);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Shown that often yesterday: today's count starts again.
        BannerDialogConfig.updateConfig(BannerDialogConfig.ShowType.ENERGY_FULL, 3, now - TimeUnit.DAYS.toMillis(1));
        // Five minutes give several checks after the record was moved back a day; any of them may
        // show the banner.
        tick(5);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSecondBannerShowsAndCountsItsOwnType() {
        Intent first = new Intent(app, BannerDialogActivity.class).putExtra("type", BannerDialogConfig.ShowType.ENERGY_FULL);
        ActivityController<BannerDialogActivity> banner = Robolectric.buildActivity(BannerDialogActivity.class, first).setup();
        // Delivers a second type to the running banner through onNewIntent instead of creating a
        // new activity.
        banner.newIntent(new Intent(app, BannerDialogActivity.class).putExtra("type", BannerDialogConfig.ShowType.LUNCH_FUN));

        TextView content = banner.get().findViewById(R.id.tv_content);
        assertEquals("饭后答成语，有助于消食哟 >>", content.getText().toString());
        // The count for the lunch type goes from 0 to 1, so the new intent alone is counted under
        // its own type.
        assertEquals(1, BannerDialogConfig.getShowCount(BannerDialogConfig.ShowType.LUNCH_FUN));
    }

    // ---- app update ----

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds plus idle time, for work done on
        // other threads.
        for (int i = 0; i < 250; i++) {
            // Idling first lets main-thread callbacks from those threads run before the value is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            // Accepts any non-null value except Boolean.FALSE, so the same helper waits both for
            // an object and for a predicate to turn true.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private void publishRelease(int versionCode, String versionName, String apk) {
        // Clears state and recorded calls left by an earlier test before the new release is
        // published.
        BackendStandIn.reset();
        // Points the app's server address at the freshly started backend, so the update check
        // requests reach it.
        ServerAddressManager.getInstance().setTestHost(BackendStandIn.start());
        BackendStandIn.state("app_update").put("versionCode", versionCode);
        BackendStandIn.state("app_update").put("versionName", versionName);
        BackendStandIn.state("app_update").put("content", "修复已知问题");
        // The apk field is the body the download returns; the first test compares the saved file
        // against it.
        BackendStandIn.state("app_update").put("apk", apk);
    }

    private Notification updateNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null while nothing has been posted under the update notification id.
        return shadowOf(manager).getNotification(UpdateNotificationHelper.NOTIFICATION_ID);
    }

    @Test
    public void updateCheckOffersTheNewVersionAndDownloadsTheApkItNames() throws Exception {
        // Publishes a higher version code than the noOffer test, which shows that code 1 brings no
        // offer.
        publishRelease(2, "1.1.0", "PK apk of 1.1.0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppUpdateChecker.check(activity);
        AlertDialog offer = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
        // The positive button starts the download of the published apk.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Notification done = waitFor(() -> {
            Notification n = updateNotification();
            // The same id can first carry other text, so the wait matches only the completion
            // text.
            return n != null && "新版本下载完成，点击安装".equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()) ? n : null;
        });
        // The file path comes from the same provider helpers the download uses: the package's
        // download cache dir and the file name for version 1.1.0.
        File apk = new File(UpdateFileProvider.getAppDownloadCacheDir(app.getPackageName()), UpdateFileProvider.getNormalName("1.1.0"));
        assertEquals("PK apk of 1.1.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // Tapping the completion notification sends a view intent for the apk.
        assertEquals(Intent.ACTION_VIEW, shadowOf(done.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void noOfferWhenTheAppIsTheLatestVersion() throws Exception {
        publishRelease(1, "1.0.0", "PK apk of 1.0.0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppUpdateChecker.check(activity);
        // Waits until the single version request has reached the backend.
        waitFor(() -> BackendStandIn.calls().size() == 1);
        // Gives a late offer dialog or download time to show up before the null checks below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(updateNotification());
        // Still one call, so no download request followed the check.
        assertEquals(1, BackendStandIn.calls().size());
    }

    @Test
    public void slowDownloadReportsProgressAboutOnceASecond() throws Exception {
        MockWebServer server = new MockWebServer();
        // 16 KiB sent 1 KiB per 100 ms: 16 chunks over about 1.6 s, so a report per chunk would
        // give about 16 entries.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[16 * 1024])).throttleBody(1024, 100, TimeUnit.MILLISECONDS));
        server.start();
        try {
            of.Update update = new of.Update();
            update.setUpdateUrl(server.url("/app.apk").toString());
            update.setVersionName("2.0.0");
            // Callbacks arrive on download threads while the test thread reads these lists, hence
            // copy-on-write lists.
            List<Long> progress = new CopyOnWriteArrayList<>();
            List<File> done = new CopyOnWriteArrayList<>();
            // The builder joins file creation, file check, the OkHttp download worker and a
            // notifier that wraps the callback below; launchDownload then runs them together.
            DownloadBuilder builder = DownloadBuilder.create()
                    .setFileCreator(new UpdateFileProvider("throttle"))
                    .setFileChecker(new PreCheckSkipper())
                    .setDownloadWorker(new OkHttpFileDownloader())
                    .setDownloadNotifier(new WrappedCallbackFactory(new mf.DownloadCallback() {
                        @Override
                        public void onDownloadStart() {
                        }

                        @Override
                        public void onDownloadComplete(File file) {
                            done.add(file);
                        }

                        @Override
                        public void onDownloadProgress(long current, long total) {
                            progress.add(current);
                        }

                        @Override
                        public void onDownloadError(Throwable t) {
                            throw new AssertionError(t);
                        }
                    }));
            DownloadManager.getInstance().launchDownload(update, builder);

            // Blocks until the complete callback has handed over the file.
            File file = waitFor(() -> done.isEmpty() ? null : done.get(0));
            assertEquals(16 * 1024, file.length());
            // About 1.6 s of transfer: one report after the first second, not one per chunk after it.
            assertFalse(progress.isEmpty());
            // With about 1.6 s of transfer and roughly one report a second, more than two entries
            // would mean the reports are not being spaced out; the list is printed on failure.
            assertTrue(String.valueOf(progress), progress.size() <= 2);
        } finally {
            // Stops the server even when an assertion above fails.
            server.shutdown();
        }
    }

    // ---- share ----

    private ShareActivity openShareScreen() {
        return openShareScreen("http%3A%2F%2F127.0.0.1%2Fa");
    }

    private ShareActivity openShareScreen(String webUrl) {
        // The webUrl goes into the JSON as given, so a test can pass a broken escape straight
        // through.
        ARouter.getInstance().build("/business/share/ShareActivity")
                .withString("sharecontent", "{\"title\":\"标题\",\"content\":\"内容\",\"webUrl\":\"" + webUrl + "\"}")
                .navigation(app);
        // The route only records a start intent; the activity is then built from that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ShareActivity.class, started).setup().get();
    }

    private void installWeChat() {
        // Registering a package with this name makes the share screen find WeChat installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    @Test
    public void shareToWeChatHandsTheLinkToWeChatAndReportsTheResult() {
        installWeChat();
        ShareActivity activity = openShareScreen();

        activity.findViewById(R.id.wechatLayout).performClick();
        // The share is started for a result, so its outcome comes back through onActivityResult.
        ShadowActivity.IntentForResult send = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mm", send.intent.getPackage());
        // Title, content and the decoded link are joined with newlines.
        assertEquals("标题\n内容\nhttp://127.0.0.1/a", send.intent.getStringExtra(Intent.EXTRA_TEXT));

        // Returning RESULT_OK is what triggers the success toast checked next.
        shadowOf(activity).receiveResult(send.intent, Activity.RESULT_OK, null);
        assertEquals("微信 分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkWithABrokenPercentEscapeSendsNothingToWeChat() {
        installWeChat();
        // "%zz" is not a valid percent escape, so the link cannot be decoded and the click must
        // start nothing.
        ShareActivity activity = openShareScreen("http%zz");
        // Clears the starts left over from opening the screen, so the null check sees only what
        // the click started.
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.wechatLayout).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void missingAppOnlyTellsTheUser() {
        ShareActivity activity = openShareScreen();
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.qqLayout).performClick();
        // The toast may be posted to the main thread, so the looper is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("QQ客户端没有安装", ShadowToast.getTextOfLatestToast());
    }
}
