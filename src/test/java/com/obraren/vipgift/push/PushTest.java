package com.obraren.vipgift.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.backend.BackendStandIn;
import com.obraren.business.net.ServerAddressManager;
import com.obraren.business.router.push.IPushService;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.business.utils.PreferenceUtils;
import com.obraren.vipgift.push.data.MessageDbHelper;
import com.obraren.vipgift.push.data.MessageInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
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
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        PushManager.getInstance(app).cleanup();
        Field instance = PushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static MessageInfo message(String serverId) throws Exception {
        MessageInfo info = new MessageInfo();
        info.setServerId(serverId);
        info.setTitle("title " + serverId);
        info.setContent("content " + serverId);
        info.setNotifyType(1);
        info.setClientStat(1);
        info.setPassThrough(1);
        info.setResponseParams(new JSONObject().put("noticeBarUrl", "/main/main/MainActivity?from=push").toString());
        return info;
    }

    /**
     * What a vendor receiver does with a pass-through message.
     */
    private void deliver(MessageInfo info) {
        PushManager pushManager = PushManager.getInstance(app);
        pushManager.handlePushDataByNotification(info);
        pushManager.handleGetMsgData(info);
    }

    private int nextWhat() throws InterruptedException {
        PushEvent event = events.poll(5, TimeUnit.SECONDS);
        assertNotNull("no push event", event);
        return event.getWhat();
    }

    private PushEvent awaitEvent(int what) throws InterruptedException {
        while (true) {
            PushEvent event = events.poll(5, TimeUnit.SECONDS);
            assertNotNull("no push event " + what, event);
            if (event.getWhat() == what) {
                return event;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private List<MessageInfo> listAll() throws InterruptedException {
        events.clear();
        PushManager.getInstance(app).loadAllMessageInfo(true);
        assertEquals(5, nextWhat());
        return (List<MessageInfo>) awaitEvent(6).getData();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void startChainUsesThePushServiceAndItsChannel() {
        IPushService pushService = ServiceManager.getInstance().getPushService();
        assertTrue(pushService instanceof PushServiceImpl);
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notificationManager.getNotificationChannel(PushChannelConstants.PUSH_CHANNEL_ID));
    }

    @Test
    public void messageIsStoredNotifiedAndListed() throws Exception {
        deliver(message("s1"));
        assertEquals(16, nextWhat());
        Map<String, Object> data = (Map<String, Object>) awaitEvent(4).getData();
        assertEquals("s1", ((MessageInfo) data.get("key_new_message_info")).getServerId());

        List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        assertEquals("title s1", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(PushChannelConstants.PUSH_CHANNEL_ID, notifications.get(0).getChannelId());

        List<MessageInfo> all = listAll();
        assertEquals(1, all.size());
        assertEquals("content s1", all.get(0).getContent());
        // The flag is committed on a worker thread.
        for (int i = 0; i < 200 && !PreferenceUtils.getDefaultSharedPreference(app).getBoolean("has_new_message", false); i++) {
            Thread.sleep(10);
        }
        assertTrue(PreferenceUtils.getDefaultSharedPreference(app).getBoolean("has_new_message", false));
    }

    @Test
    public void secondCopyIsNotStoredOrNotifiedTwice() throws Exception {
        deliver(message("s2"));
        awaitEvent(4);
        events.clear();

        deliver(message("s2"));
        PushManager pushManager = PushManager.getInstance(app);
        pushManager.runInThread(() -> pushManager.notifyPushEvent(99));
        // No business event (16) and no new-message event (4) before the marker.
        assertEquals(99, nextWhat());
        assertEquals(1, notifications().size());
        assertEquals(1, listAll().size());
    }

    @Test
    public void updateAndDeletePostTheirEventCodes() throws Exception {
        deliver(message("s3"));
        MessageInfo stored = (MessageInfo) ((Map<String, Object>) awaitEvent(4).getData()).get("key_new_message_info");
        events.clear();

        PushManager pushManager = PushManager.getInstance(app);
        stored.setTitle("new title");
        pushManager.updateMessageInfo(stored, true);
        assertEquals(11, nextWhat());
        assertEquals(12, nextWhat());
        assertEquals("new title", listAll().get(0).getTitle());

        events.clear();
        pushManager.deleteMessageInfos(new ArrayList<>(Collections.singletonList(stored)), true);
        assertEquals(8, nextWhat());
        assertEquals(9, nextWhat());

        events.clear();
        pushManager.deleteMessageById(stored.getId());
        assertEquals(8, nextWhat());
        assertEquals(10, nextWhat());
        assertTrue(listAll().isEmpty());
    }

    @Test
    public void notificationClickIsCountedAndOpensTheRoute() throws Exception {
        deliver(message("s4"));
        awaitEvent(4);
        int tracked = SensorsDataAPI.sharedInstance().getTrackedEvents().size();

        notifications().get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();

        List<JSONObject> trackedEvents = SensorsDataAPI.sharedInstance().getTrackedEvents();
        assertEquals(tracked + 1, trackedEvents.size());
        JSONObject event = trackedEvents.get(tracked);
        assertEquals("PushEvent", event.getString("event"));
        JSONObject properties = event.getJSONObject("properties");
        assertEquals("title s4", properties.getString("push_arrive_name"));
        assertEquals("/main/main/MainActivity?from=push", properties.getString("push_arouter"));
        // No screen is open: the main screen, then over it the message's route with its server id
        // (the shadow hands out the newest start first).
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals("/main/main/MainActivity?from=push&pushArriveId=s4", route.getStringExtra(ARouter.RAW_URI));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.obraren.main.MainActivity", main.getComponent().getClassName());
        assertNull(main.getStringExtra(ARouter.RAW_URI));
    }

    @Test
    public void vivoRegistrationIdIsUploadedToTheBackend() throws Exception {
        // A debug build sends the app to the test host, which is the backend stand-in.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ServerAddressManager.getInstance().setTestHost(BackendStandIn.start());
        ShadowBuild.setManufacturer("vivo");

        ServiceManager.getInstance().getPushService().registerPushOnApplication(app);

        String regId = PreferenceUtils.getDefaultSharedPreference(app).getString("push_key_req_vivo", null);
        assertNotNull(regId);
        Map<String, Object> pushIds = BackendStandIn.state("pushIds");
        for (int i = 0; i < 500 && !pushIds.containsValue(regId); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(pushIds.containsValue(regId));
    }

    @Test
    public void jpushWakeStartsTheAppOnlyOnce() throws Exception {
        AppConfigManager.getInstance().setIsLiveing(false);
        int tracked = SensorsDataAPI.sharedInstance().getTrackedEvents().size();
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
        ConfigHelper.applyConfigBatch(store, new ConfigBatchMessage(Arrays.asList(
                new ConfigVersion(ConfigType.MISC_CONFIG, 1, Collections.singletonList(new ConfigItem(7, ConfigValueType.INT, 1))),
                new ConfigVersion(ConfigType.PLUGIN_CONFIG, 3, Collections.singletonList(new ConfigItem(8, ConfigValueType.STRING, "on"))))));
        assertNull(prefs.getString("oc_7", null));
        assertEquals("on", prefs.getString("oc_8", null));
        assertEquals(3, ConfigHelper.getConfigInt(store, ConfigType.PLUGIN_CONFIG));
    }
}
