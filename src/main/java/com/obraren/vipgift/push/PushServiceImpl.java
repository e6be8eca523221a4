/*
 * Registers the device with a vendor push service chosen by DeviceUtils.getDeviceType, reports the
 * saved push id to PushManager, sets up the push notification channel, shows local notifications
 * on it and adds a default message to the message store once. The methods share mContext, which is
 * set by init, registerPushOnApplication and addNotificationChannel. updatePushID,
 * addDefaultMessageToDB and clear use it through PushManager, so one of those three setters must
 * run first. On Android O and later the channel should exist before notificationNotify posts to
 * it.
 */
package com.obraren.vipgift.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.business.router.push.IPushService;
import com.obraren.business.utils.DeviceUtils;
import com.obraren.business.utils.PreferenceUtils;
import com.obraren.vipgift.R;
import com.obraren.vipgift.push.data.MessageInfo;

import eventindex.EventBusIndex;

/**
 * 推送服务：按机型注册厂商推送，通知渠道和本地通知，默认消息
 */
@Route(path = "/push/provider/PushServiceImpl")
public class PushServiceImpl implements IPushService {

    /**
     * 默认消息的serverId，按它去重，只会入库一次
     */
    public static final String DEFAULT_MESSAGE_SERVER_ID = "default_message";

    /**
     * Application-level context shared by the PushManager calls; each of the three setters stores
     * an application context rather than an activity.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void registerPushOnApplication(Application application) {
        mContext = application;
        // Only types 3, 5 and 6 start a vendor SDK here; any other type registers nothing at
        // application start.
        switch (DeviceUtils.getDeviceType()) {
            case 3:
                HuaweiPushManager.getInstance().initHuaweiPush(application);
                break;
            case 5:
                OppoPushHelper.getInstance().register(application);
                break;
            case 6:
                VivoPush.getInstance().initialize(application);
                break;
            default:
                break;
        }
    }

    @Override
    public void registerPushOnMainActivity(Activity activity) {
        // Delegates to connectHuaWeiPush, so on any device type other than 3 this does nothing.
        connectHuaWeiPush(activity);
    }

    @Override
    public void registerPushOnBaseActivity(Activity activity) {
    }

    @Override
    public void connectHuaWeiPush(Activity activity) {
        if (DeviceUtils.getDeviceType() == 3) {
            HuaweiPushManager.getInstance().connectHuaweiPush(activity);
        }
    }

    /**
     * 重新上报本机型保存的推送id
     */
    @Override
    public void updatePushID() {
        int type = DeviceUtils.getDeviceType();
        String key;
        // Each device type reads its own preference key, and an unknown type is reported as type 1
        // with the getui key; for example type 4 falls to the default branch and is sent as type
        // 1.
        switch (type) {
            case 2:
                key = "push_key_registerid_xiaomi";
                break;
            case 3:
                key = "push_key_token_huawei";
                break;
            case 5:
                key = "push_key_req_oppo";
                break;
            case 6:
                key = "push_key_req_vivo";
                break;
            default:
                type = 1;
                key = "push_key_clientid_getui";
                break;
        }
        // Nothing is reported when the saved id is missing or empty.
        String pushId = PreferenceUtils.getDefaultSharedPreference(mContext).getString(key, null);
        if (!TextUtils.isEmpty(pushId)) {
            PushManager.getInstance(mContext).updateClientID(type, pushId);
        }
    }

    @Override
    public void addNotificationChannel(Application application) {
        mContext = application;
        // Notification channels exist only from API 26; older versions post without one, as
        // notificationNotify does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(PushChannelConstants.PUSH_CHANNEL_ID,
                    PushChannelConstants.PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this call on each start leaves one channel.
            application.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    public void addDefaultMessageToDB() {
        PushManager pushManager = PushManager.getInstance(mContext);
        // The fixed server id makes this a one-time insert: after the first add the check finds
        // the row and returns, so later calls add nothing.
        if (pushManager.checkSQLiteHasMessageByServerId(DEFAULT_MESSAGE_SERVER_ID)) {
            return;
        }
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setServerId(DEFAULT_MESSAGE_SERVER_ID);
        messageInfo.setTitle(mContext.getString(R.string.push_default_message_title));
        messageInfo.setContent(mContext.getString(R.string.push_default_message_content));
        // Only server id, title and content are set, so time, userId and the other fields keep
        // their defaults of 0 or null.
        pushManager.handleGetMsgData(messageInfo);
    }

    @Override
    public void clear() {
        PushManager.getInstance(mContext).cleanup();
    }

    /**
     * 在推送渠道上显示通知；有新标题/内容时展开显示它们
     */
    @Override
    public void notificationNotify(Context context, int id, PendingIntent pendingIntent, String title, String content, String titleNew, String contentNew, int msgStyle, String iconUrl, String arriveVoice) {
        Notification.Builder builder;
        // From API 26 the builder must name the channel so the notification goes to the
        // high-importance push channel; older versions use the plain builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, PushChannelConstants.PUSH_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Auto-cancel removes the notification once its intent is tapped, and the time shown is
        // the moment of posting.
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        // The expanded style is added only when contentNew is non-empty, and its title falls back
        // to title when titleNew is empty; for example title "A", titleNew "" and contentNew "B"
        // expand to "A" over "B".
        if (!TextUtils.isEmpty(contentNew)) {
            builder.setStyle(new Notification.BigTextStyle()
                    .setBigContentTitle(TextUtils.isEmpty(titleNew) ? title : titleNew)
                    .bigText(contentNew));
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the notification already shown under that id.
        notificationManager.notify(id, builder.build());
    }

    @Override
    public EventBusIndex eventBusIndex() {
        // A new index instance is built on each call.
        return new EventBusIndex();
    }

    /**
     * 个推SDK不在本工程中，机型1的消息只走本地通知
     */
    @Override
    public void initGeTuiPush() {
    }
}
