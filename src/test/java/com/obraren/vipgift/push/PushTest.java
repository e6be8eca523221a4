/*
 * Drives the app's push handling under Robolectric, from a vendor SDK's message to what gets
 * stored, notified, tracked and routed. Most tests start the launcher on a phone of one maker with
 * consent agreed, wait until the push id reaches BackendStandIn, then hand a message to that
 * maker's SDK entry point. PushEvents on the default EventBus are collected by this instance into
 * a queue: it registers in setUp and unregisters in tearDown. tearDown also cleans up PushManager
 * and drops its singleton. Waiting is done by polling with short sleeps and main-looper idling,
 * because uploads and storage finish off the main thread.
 */
package com.obraren.vipgift.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coloros.mcssdk.PushService;
import com.huawei.hms.support.api.push.PushReceiver;
import com.obraren.backend.BackendStandIn;
import com.obraren.business.net.ServerAddressManager;
import com.obraren.business.router.push.IPushService;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.business.utils.PreferenceUtils;
import com.obraren.main.MainActivity;
import com.obraren.main.R;
import com.obraren.main.view.PrivacyAgreementDialog;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.deviceActivate.PrivacyManager;
import com.obraren.vipgift.push.data.MessageDbHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.push.service.ConfigHelper;
import com.xiaomi.push.service.ConfigStore;
import com.xiaomi.xmpush.thrift.ConfigBatchMessage;
import com.xiaomi.xmpush.thrift.ConfigItem;
import com.xiaomi.xmpush.thrift.ConfigType;
import com.xiaomi.xmpush.thrift.ConfigValueType;
import com.xiaomi.xmpush.thrift.ConfigVersion;

import cn.jpush.android.service.WakedResultReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import event.PushEvent;
import services.ServiceManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final BlockingQueue<PushEvent> events = new LinkedBlockingQueue<>();

    private Application app;

    @Subscribe
    public void onPushEvent(PushEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registration comes after the application's onCreate, so events posted during the start
        // chain itself are not seen here.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // Cleanup runs on the current instance before the field is nulled; in the other order
        // getInstance would build a new manager and clean up that one, leaving the old one alive
        // for the next test.
        PushManager.getInstance(app).cleanup();
        Field instance = PushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The payload's title and content come from the server id ("o1" gives "title o1", which the
     * OPPO test reads back from the notification). responseParams is a JSON object serialised to a
     * string, not a nested object, and carries the route as noticeBarUrl.
     */
    private static String message(String serverId) throws Exception {
        return new JSONObject()
                .put("serverId", serverId)
                .put("title", "title " + serverId)
                .put("content", "content " + serverId)
                .put("notifyType", 1)
                .put("clientStat", 1)
                .put("passThrough", 1)
                .put("responseParams", new JSONObject().put("noticeBarUrl", "/main/main/MainActivity?from=push").toString())
                .toString();
    }

    /**
     * A first start on a phone of this maker: the launcher, then consent agreed.
     */
    private void startWithConsent(String manufacturer) throws Exception {
        // The maker is set before the launcher is built so the start chain reads it on this start.
        ShadowBuild.setManufacturer(manufacturer);
        // BackendStandIn's recorded state is cleared and ServerAddressManager is pointed at the
        // address start() returns, so this test's uploads are the only ones awaitPushIdUploaded
        // can find.
        BackendStandIn.reset();
        ServerAddressManager.getInstance().setTestHost(BackendStandIn.start());
        SceneAdSdk.getParams().setDebug(true);
        // Drops the PrivacyManager singleton made during application start, so the launcher built
        // below gets a new one.
        Field instance = PrivacyManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        Robolectric.buildActivity(MainActivity.class).setup();
        // Up to 100 rounds of 50 ms looper time plus 20 ms real sleep, for work running off the
        // main thread before the dialog shows. If it never shows, the click below fails on the
        // dialog lookup.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof PrivacyAgreementDialog); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void awaitPushIdUploaded(String pushId) throws InterruptedException {
        assertNotNull(pushId);
        // The same map object is checked each round, so the loop can only end early if
        // BackendStandIn updates it in place; 500 rounds of 10 ms give about 5 s. A null id fails
        // at once, before any waiting.
        Map<String, Object> pushIds = BackendStandIn.state("pushIds");
        for (int i = 0; i < 500 && !pushIds.containsValue(pushId); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(pushIds.containsValue(pushId));
    }

    private void awaitStored(String serverId) throws InterruptedException {
        while (true) {
            // Each poll waits up to 5 s; events whose what is not 4 are skipped, and an empty poll
            // fails with the message below. The database check then confirms the row for this
            // server id.
            PushEvent event = events.poll(5, TimeUnit.SECONDS);
            assertNotNull("message not stored", event);
            if (event.getWhat() == 4) {
                break;
            }
        }
        assertTrue(MessageDbHelper.getInstance(app).hasMessageByServerId(serverId));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void startChainUsesThePushServiceAndItsChannel() {
        // Needs no consent: the application's start alone must register PushServiceImpl and create
        // the push channel.
        IPushService pushService = ServiceManager.getInstance().getPushService();
        assertTrue(pushService instanceof PushServiceImpl);
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notificationManager.getNotificationChannel(PushChannelConstants.PUSH_CHANNEL_ID));
    }

    @Test
    public void vivoMessageIsStoredAndLeftToVivoToNotify() throws Exception {
        startWithConsent("vivo");
        awaitPushIdUploaded(PreferenceUtils.getDefaultSharedPreference(app).getString("push_key_req_vivo", null));

        // Delivers the payload as vivo's pass-through message; idling runs what the receiver posts
        // to the main looper.
        OpenClientPushMessageReceiver.sendTransmissionMessage(app, message("v1"));
        ShadowLooper.idleMainLooper();

        awaitStored("v1");
        // vivo's push is on, so vivo shows the notification, not the app.
        assertTrue(notifications().isEmpty());
        // The pass-through message's arrival is counted once.
        long arrivals = SensorsDataAPI.sharedInstance().getTrackedEvents().stream()
                .filter(e -> "PushEvent".equals(e.optString("event")))
                .map(e -> e.optJSONObject("properties"))
                .filter(p -> "推送到达".equals(p.optString("push_state")) && "v1".equals(p.optString("push_arrive_id")))
                .count();
        // Filters tracked events named PushEvent down to those whose properties carry the arrival
        // state and push_arrive_id "v1"; exactly 1 rules out both a missing and a doubled count.
        assertEquals(1, arrivals);
    }

    @Test
    public void oppoMessageIsNotifiedAndItsClickCountedAndRouted() throws Exception {
        // Installs a package with this name so the package manager reports it present during the
        // OPPO start.
        PackageInfo pushServiceApp = new PackageInfo();
        pushServiceApp.packageName = "com.heytap.mcs";
        shadowOf(app.getPackageManager()).installPackage(pushServiceApp);
        startWithConsent("OPPO");
        // The empty key is refused again and again, each answer coming later, and the app asks anew.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // OPPO push ends up off after the refused registrations, so the app posts the notification
        // itself, which the single notification below confirms.
        assertFalse(OppoPushHelper.getInstance().isIsOpenOPPOPush());

        // The SDK answers with a service start rather than a direct call. Robolectric only records
        // started services, so the intent is resolved against the manifest and the declared
        // service is created and given the command by hand (flags 0, start id 1).
        PushService.sendDataMessage(app, message("o1"));
        // The host starts the service the manifest declares for the push service's intent.
        Intent started = shadowOf(app).getNextStartedService();
        String service = app.getPackageManager().resolveService(started, 0).serviceInfo.name;
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), started).create().startCommand(0, 1);
        awaitStored("o1");

        List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        assertEquals("title o1", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Counted before the click so the click's event sits at index tracked.
        int tracked = SensorsDataAPI.sharedInstance().getTrackedEvents().size();
        // Cleared so the next started activity read below is the route, not something started
        // earlier.
        shadowOf(app).clearNextStartedActivities();
        // Fires the notification's PendingIntent the way a tap would; idling runs the click
        // handling.
        notifications.get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();

        List<JSONObject> trackedEvents = SensorsDataAPI.sharedInstance().getTrackedEvents();
        assertEquals(tracked + 1, trackedEvents.size());
        JSONObject properties = trackedEvents.get(tracked).getJSONObject("properties");
        assertEquals("title o1", properties.getString("push_arrive_name"));
        assertEquals("/main/main/MainActivity?from=push", properties.getString("push_arouter"));
        // The launcher is on screen: the route opens over it with the message's server id.
        Intent route = shadowOf(app).getNextStartedActivity();
        // The url already has a query ("?from=push"), so the server id is appended with "&":
        // "...?from=push&pushArriveId=o1".
        assertEquals("/main/main/MainActivity?from=push&pushArriveId=o1", route.getStringExtra(ARouter.RAW_URI));
    }

    @Test
    public void oppoMessageWithoutResponseParamsIsStillNotifiedAndStored() throws Exception {
        PackageInfo pushServiceApp = new PackageInfo();
        pushServiceApp.packageName = "com.heytap.mcs";
        shadowOf(app.getPackageManager()).installPackage(pushServiceApp);
        startWithConsent("OPPO");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        JSONObject message = new JSONObject(message("o2"));
        // Without responseParams the message has no noticeBarUrl; it must still be notified and
        // stored.
        message.remove("responseParams");
        PushService.sendDataMessage(app, message.toString());
        Intent started = shadowOf(app).getNextStartedService();
        String service = app.getPackageManager().resolveService(started, 0).serviceInfo.name;
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), started).create().startCommand(0, 1);

        awaitStored("o2");
        assertEquals(1, notifications().size());
    }

    @Test
    public void huaweiTokenIsUploadedAndPassThroughMessageKeptWithoutNotification() throws Exception {
        startWithConsent("HUAWEI");
        awaitPushIdUploaded(PreferenceUtils.getDefaultSharedPreference(app).getString("push_key_token_huawei", null));

        // Huawei's receiver takes the payload as UTF-8 bytes.
        PushReceiver.sendPushMsg(app, message("h1").getBytes(StandardCharsets.UTF_8));
        ShadowLooper.idleMainLooper();

        awaitStored("h1");
        assertTrue(notifications().isEmpty());

        // A second copy is neither posted nor stored again: the marker is the next event.
        events.clear();
        PushReceiver.sendPushMsg(app, message("h1").getBytes(StandardCharsets.UTF_8));
        ShadowLooper.idleMainLooper();
        PushManager pushManager = PushManager.getInstance(app);
        // The check holds only if work handed to runInThread runs after the duplicate's handling:
        // then a stored copy would post what 4 ahead of the marker, and the first polled event
        // being 99 shows none came.
        pushManager.runInThread(() -> pushManager.notifyPushEvent(99));
        assertEquals(99, events.poll(5, TimeUnit.SECONDS).getWhat());
    }

    @Test
    public void jpushWakeStartsTheAppOnlyOnce() throws Exception {
        // The app is marked not running, so the first wake is tracked as a start by JPush; that
        // wake sets isLiveing, so the second wake is tracked with the other sponsor value. Exactly
        // two events are added, one per wake, in that order.
        AppConfigManager.getInstance().setIsLiveing(false);
        int tracked = SensorsDataAPI.sharedInstance().getTrackedEvents().size();
        // The package limits the broadcast to this app's receiver; wake type 1 is passed in the
        // receiver's extra.
        Intent wake = new Intent("cn.jpush.android.intent.WakedReceiver")
                .setPackage(app.getPackageName())
                .putExtra(WakedResultReceiver.EXTRA_WAKE_TYPE, 1);

        app.sendBroadcast(wake);
        ShadowLooper.idleMainLooper();
        assertTrue(AppConfigManager.getInstance().isLiveing());
        app.sendBroadcast(wake);
        ShadowLooper.idleMainLooper();

        List<JSONObject> trackedEvents = SensorsDataAPI.sharedInstance().getTrackedEvents();
        assertEquals(tracked + 2, trackedEvents.size());
        assertEquals("被极光拉活", trackedEvents.get(tracked).getJSONObject("properties").getString("push_sponsor"));
        assertEquals("app活着被极光拉起", trackedEvents.get(tracked + 1).getJSONObject("properties").getString("push_sponsor"));
    }

    @Test
    public void xiaomiConfigBatchAppliesOnlyNewerVersions() {
        SharedPreferences prefs = app.getSharedPreferences("xm_config", Context.MODE_PRIVATE);
        ConfigStore store = new ConfigStore(prefs);
        // Two versions in one batch: MISC_CONFIG at version 1 and PLUGIN_CONFIG at version 3.
        // Items are stored under "oc_" plus their key (7 gives oc_7, 8 gives oc_8).
        ConfigHelper.applyConfigBatch(store, new ConfigBatchMessage(Arrays.asList(
                new ConfigVersion(ConfigType.MISC_CONFIG, 1, Collections.singletonList(new ConfigItem(7, ConfigValueType.INT, 1))),
                new ConfigVersion(ConfigType.PLUGIN_CONFIG, 3, Collections.singletonList(new ConfigItem(8, ConfigValueType.STRING, "on"))))));
        // No oc_7 is written while oc_8 is, and 3 becomes PLUGIN_CONFIG's stored version; per the
        // test's name, a version applies only if it is newer than the stored one.
        assertNull(prefs.getString("oc_7", null));
        assertEquals("on", prefs.getString("oc_8", null));
        assertEquals(3, ConfigHelper.getConfigInt(store, ConfigType.PLUGIN_CONFIG));
    }
}
