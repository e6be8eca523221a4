/*
 * Central handler for incoming push messages. It drops duplicates by server id, posts each
 * message's business payload, and can show a notification whose tap broadcast comes back through
 * RouterBroadcastReceiver and opens an ARouter route. Stored messages live in MessageDbHelper and
 * are mirrored in cachedMessages. That list and messagesLoaded are only touched inside tasks run
 * through runInThread on the private HandlerThread. Each add, update, delete or load patches or
 * rereads that cache, then posts a PushEvent carrying a sorted copy to EventBus subscribers;
 * except for new messages, a start event is first posted on the caller's thread. Push registration
 * ids are kept in preferences and are passed to CallShowNetController whenever pushMap has no
 * entry for that type.
 */
package com.obraren.vipgift.push;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.base.utils.DateUtils;
import com.obraren.base.utils.ProcessUtils;
import com.obraren.business.router.account.IAccountService;
import com.obraren.business.utils.ActivityTracker;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.DeviceUtils;
import com.obraren.business.utils.LogUtils;
import com.obraren.business.utils.PreferenceUtils;
import com.obraren.vipgift.push.data.MessageComparator;
import com.obraren.vipgift.push.data.MessageDbHelper;
import com.obraren.vipgift.push.data.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import debugconfig.DebugConfig;

import event.PushEvent;

import com.orhanobut.logger.Logger;

import net.CallShowNetController;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import services.ServiceManager;

/**
 * 说明：推送消息存储和解析入口
 */
public class PushManager {
    /**
     * Action shared by the notification intent built in showNotification and the filter in
     * registerReceiver; changing it on one side only stops taps from being delivered.
     */
    public static final String ROUTER_ACTION = "router_action";
    public static final String INTENT_ROUTER_KEY = "router_key";

    /**
     * Extra keys written by showNotification and read back by RouterBroadcastReceiver, so both
     * sides must stay in step.
     */
    public static final String INTENT_CLIENTSTAT = "clientStat";
    public static final String INTENT_SERVERID = "serverId";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_CONTENT = "content";
    public static final String INTENT_RESPONSE = "responseParams";
    public static final String INTENT_PASS_THROUGH = "passThrough";
    public static final String INTENT_NOTIFY_ID = "notify_id";

    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static PushManager instance = null;

    private final boolean debug = DebugConfig.isDebug();
    private final String tag = PushManager.class.getSimpleName();

    private Context mContext;
    private MessageDbHelper messageStore;
    private CallShowNetController callShowApi;
    private String clientId;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * In-memory mirror of stored messages; read and replaced only inside runnables passed to
     * runInThread, so it stays confined to handlerThread.
     */
    private ArrayList<MessageInfo> cachedMessages;
    private MessageComparator messageComparator;
    private PreferenceUtils prefs;
    /**
     * Guards clientId between getClientId on callers' threads and setClientId on the worker
     * thread.
     */
    private Object clientIdLock = new Object();
    /**
     * False means cachedMessages may not match the database, so the next add, update, delete or
     * load rereads every row; handleDeleteAppointEventCode clears it for that reason.
     */
    private boolean messagesLoaded = false;
    private IAccountService accountService;
    /**
     * Registration types whose id is not sent again; updateClientID skips the network call for any
     * type present here.
     */
    private HashMap<Integer, String> pushMap = new HashMap<>(6);
    /**
     * Inclusive bounds for the random request codes and notification ids drawn in
     * showNotification.
     */
    int maxNotifyId = 100000;
    int minNotifyId = 1000;
    private Random random;

    private PushManager(Context context) {
        // Keeps the application context so the singleton does not retain an Activity passed in by
        // a caller.
        mContext = context.getApplicationContext();
        messageStore = MessageDbHelper.getInstance(context);
        callShowApi = CallShowNetController.getInstance(context);

        // Dedicated looper thread on which runInThread executes database work and cache changes
        // one task at a time, off the caller's thread.
        handlerThread = new HandlerThread("PushManager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        cachedMessages = new ArrayList<>();
        messageComparator = new MessageComparator();
        prefs = PreferenceUtils.getDefaultSharedPreference(context);
        accountService = (IAccountService) ARouter.getInstance().build("/account/provider/AccountServiceImp").navigation();
        initRandom();
    }

    /**
     * Synchronized so concurrent first calls from several threads create only one instance and one
     * worker thread.
     */
    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }
    //通知栏唤醒
    public static class RouterBroadcastReceiver extends BroadcastReceiver {

        /**
         * Handles a tapped notification: with clientStat 1 it first rebuilds a MessageInfo from
         * the extras to report the click, then opens the route with the server id appended as
         * pushArriveId. An empty route opens the main activity instead, and failures while
         * reporting or navigating are only logged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(PushManager.ROUTER_ACTION)) {
                String routerKey = intent.getStringExtra(PushManager.INTENT_ROUTER_KEY);
                String title = intent.getStringExtra(PushManager.INTENT_TITLE);
                int clientStat = intent.getIntExtra(PushManager.INTENT_CLIENTSTAT, 0);
                String serverId = intent.getStringExtra(PushManager.INTENT_SERVERID);
                String content = intent.getStringExtra(PushManager.INTENT_CONTENT);
                String responseParams = intent.getStringExtra(PushManager.INTENT_RESPONSE);
                if (!TextUtils.isEmpty(routerKey)) {
                    try {
                        // Only messages flagged with clientStat 1 have their click reported; the
                        // default 0 from a missing extra skips it.
                        if (clientStat == 1) {
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setServerId(serverId);
                            messageInfo.setTitle(title);
                            messageInfo.setContent(content);
                            messageInfo.setResponseParams(responseParams);
                            messageInfo.setPassThrough(intent.getIntExtra(PushManager.INTENT_PASS_THROUGH, 0));
                            PushMessageHandler.statisticsPushBarClickId(messageInfo);
                        }
                        // Appends with & when the route already has a query and otherwise starts
                        // one; e.g. "/a/b?x=1" with server id 42 becomes
                        // "/a/b?x=1&pushArriveId=42", and "/a/b" becomes "/a/b?pushArriveId=42".
                        if (routerKey.contains("?")) {
                            routerKey = routerKey + "&pushArriveId=" + serverId;
                        } else {
                            routerKey = routerKey + "?pushArriveId=" + serverId;
                        }
                        PushManager.jumpToRouterUri(routerKey);
                    } catch (Exception e) {
                        if (DebugConfig.isDebug()) {
                            Logger.e("通知栏跳转出错");
                        }
                        e.printStackTrace();
                    }
                } else {
                    ARouter.getInstance().build("/main/main/MainActivity").navigation();
                }
            }
        }
    }


    /**
     * Opens routerKey as a URI route from the tracked foreground activity when there is one.
     * Otherwise it first starts the main activity and opens the route only in the onArrival
     * callback, so the route is reached after the main screen. Parse and navigation exceptions are
     * printed and swallowed.
     */
    public static void jumpToRouterUri(String routerKey) {
        Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            try {
                ARouter.getInstance().build(Uri.parse(routerKey)).navigation(currentActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ARouter.getInstance().build("/main/main/MainActivity").navigation(AppContextUtils.getApplicationContext(), new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    try {
                        ARouter.getInstance().build(Uri.parse(routerKey)).navigation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Reads responseParams as JSON, then its businessParams field as a second JSON document, then
     * that document's eventCode; only code 2001 deletes the last stored message with that code.
     * optString turns a nested object or a number into text, so
     * {"businessParams":{"eventCode":2001}} matches as well as a string-encoded form. Missing
     * fields return quietly and malformed JSON is only printed.
     */
    public void checkNeedDeleteByBoxPush(final MessageInfo messageInfo) {
        if (TextUtils.isEmpty(messageInfo.getResponseParams())) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(messageInfo.getResponseParams());
            String businessParamsData = jsonObject.optString("businessParams");   //业务数据
            if (TextUtils.isEmpty(businessParamsData)) {
                return;
            }
            jsonObject = new JSONObject(businessParamsData);
            String eventCode = jsonObject.optString("eventCode");
            if (TextUtils.isEmpty(eventCode)) {
                return;
            }
            if (eventCode.equals(String.valueOf(2001))) {
                handleDeleteAppointEventCode(String.valueOf(2001));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the database on the calling thread; handlePushData uses it to drop messages whose
     * server id is already stored.
     */
    public boolean checkSQLiteHasMessageByServerId(String serverId) {
        return messageStore.hasMessageByServerId(serverId);
    }

    /**
     * Releases the shared store and network singletons and quits the worker; afterwards handler is
     * null, so runInThread drops any later work.
     */
    public void cleanup() {
        MessageDbHelper.destory();
        messageStore = null;

        CallShowNetController.destory();
        callShowApi = null;

        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        handler = null;
        mContext = null;
    }


    /**
     * Deletes one row synchronously on the caller's thread. It posts event 8 before the delete,
     * then 9, or 10 when the store returns -1. Unlike deleteMessageInfos it leaves cachedMessages
     * untouched.
     */
    public void deleteMessageById(long messageId) {
        MessageInfo info = new MessageInfo();
        info.setId(messageId);
        EventBus.getDefault().post(new PushEvent(8));
        long result = messageStore.deleteMessageFromDb(info);
        if (result != -1) {
            EventBus.getDefault().post(new PushEvent(9));
        } else {
            EventBus.getDefault().post(new PushEvent(10));
        }
    }

    /**
     * Posts event 8 at once when listenerState is set, then deletes on the worker. A zero row
     * count or a released store posts 10. Otherwise the cache is either reloaded in full or
     * stripped of entries whose id matches a deleted one, and a sorted copy plus the deleted list
     * go out with event 9.
     */
    public void deleteMessageInfos(final ArrayList<MessageInfo> deletingMessageInfoList, final boolean listenerState) {
        if (listenerState) {
            notifyPushEvent(8);
        }
        runInThread(new Runnable() {

            @Override
            public void run() {
                boolean deleteSuccess = messageStore != null && messageStore.deleteMessageInfosFromDb(deletingMessageInfoList) > 0;

                if (!deleteSuccess) {
                    if (listenerState) {
                        notifyPushEvent(10);
                    }
                    return;
                }

                if (!messagesLoaded) {
                    if (cachedMessages == null) {
                        cachedMessages = new ArrayList<MessageInfo>();
                    }
                    cachedMessages.clear();
                    if (messageStore != null) {
                        cachedMessages = messageStore.getAllMessageInfosFromDB();
                        messagesLoaded = true;
                    }
                } else {
                    // Walks backwards so removing an entry never shifts the ones still to be
                    // checked; matching is by id, so the passed objects need only carry ids.
                    for (int i = cachedMessages.size() - 1; i >= 0; i--) {
                        MessageInfo temp = cachedMessages.get(i);
                        if (temp != null) {
                            for (MessageInfo messageInfo : deletingMessageInfoList) {
                                if (messageInfo != null && temp.getId() == messageInfo.getId()) {
                                    cachedMessages.remove(temp);
                                    break;
                                }
                            }
                        }
                    }
                }
                if (listenerState) {
                    // Copies before sorting so subscribers get a snapshot that later worker
                    // changes to cachedMessages cannot alter.
                    ArrayList<MessageInfo> temp = new ArrayList<MessageInfo>();
                    temp.addAll(cachedMessages);
                    if (debug) {
                        Logger.t(tag).i("deleteMessageInfos========" + ProcessUtils.getCurProcessName(mContext));
                        for (MessageInfo messageInfo : temp) {
                            Logger.t(tag).i("messageInfo.toString():" + messageInfo.toString());
                        }
                    }
                    Collections.sort(temp, messageComparator);
                    HashMap<String, Object> dataMap = new HashMap<String, Object>();
                    dataMap.put("key_all_message_info", temp);
                    dataMap.put("key_delete_message_info", deletingMessageInfoList);
                    notifyPushEvent(9, dataMap);
                }
            }
        });
    }

    /**
     * Loads the id from the store on the first call and caches it; while the store is missing it
     * stays null and the read is retried on the next call.
     */
    public String getClientId() {
        synchronized (clientIdLock) {
            if (clientId == null) {
                if (messageStore != null) {
                    clientId = messageStore.getClientId(mContext);
                }
            }
        }
        return clientId;
    }

    public HashMap<Integer, String> getPushMap() {
        return pushMap;
    }

    /**
     * Deletes on the caller's thread, then clears messagesLoaded on the worker so the next task
     * that uses the cache rereads the database instead of keeping the removed message.
     */
    public void handleDeleteAppointEventCode(String eventCode) {
        messageStore.deleteLastAppointEventCode(eventCode);
        runInThread(() -> messagesLoaded = false);
    }

    /**
     * Stamps the message with the current time and a user id, then on the worker inserts it and
     * takes the new row id as its id. A stale cache is reloaded from the database, which already
     * holds the new row, while a loaded one gets the message appended. A sorted copy and the new
     * message go out with event 4, and the has_new_message flag is committed. A -1 insert result
     * ends the task without any event.
     */
    public synchronized void handleGetMsgData(final MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }
        // Runs first, so a 2001 event code removes the previous such message before the new one is
        // stored.
        checkNeedDeleteByBoxPush(messageInfo);
        messageInfo.setTime(System.currentTimeMillis());
        // With defaultUserId returning null, a message that arrives without a user id ends up with
        // USERID_FOR_ALL from the next check.
        if (messageInfo.getUserId() == null) {
            messageInfo.setUserId(defaultUserId());
        }

        if (messageInfo.getUserId() == null) {
            messageInfo.setUserId(MessageInfo.USERID_FOR_ALL);
        }

        runInThread(new Runnable() {
            @Override
            public void run() {
                if (messageStore != null) {
                    long result = messageStore.addMessageToDb(messageInfo);
                    if (result == -1) {
                        return;
                    }
                    messageInfo.setId(result);
                    if (debug) {
                        Logger.t(tag).i("handleGetMsgData========");
                        Logger.t(tag).i("messageInfo.toString():" + messageInfo.toString());
                    }
                    if (!messagesLoaded) {
                        if (cachedMessages == null) {
                            cachedMessages = new ArrayList<>();
                        }
                        cachedMessages.clear();
                        if (messageStore != null) {
                            cachedMessages = messageStore.getAllMessageInfosFromDB();
                            messagesLoaded = true;
                        }
                    } else {
                        cachedMessages.add(messageInfo);
                    }
                    HashMap<String, Object> dataMap = new HashMap<String, Object>();
                    ArrayList<MessageInfo> temp = new ArrayList<MessageInfo>();
                    temp.addAll(cachedMessages);
                    Collections.sort(temp, messageComparator);
                    dataMap.put("key_all_message_info", temp);
                    dataMap.put("key_new_message_info", messageInfo);
                    notifyPushEvent(4, dataMap);

                    prefs.putBoolean("has_new_message", true);
                    prefs.commit();
                }
            }
        });
    }

    /**
     * Shows a notification only for notify types 1 and 3; any other type is ignored here.
     */
    public synchronized void handleNotification(final MessageInfo messageInfo) {
        /*
         * 通知栏显示
         * */
        int informType = messageInfo.getNotifyType();              //通知类型
        switch (informType) {
            case 1:
            case 3:
                showNotification(messageInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Locks on the class so one caller's duplicate check and event post do not interleave with
     * another's. A server id that is already stored ends the call. Otherwise the payload is posted
     * as event 16 and, when showNotification is set, a local notification may be shown depending
     * on the device type.
     */
    public void handlePushData(MessageInfo info, boolean showNotification) {
        synchronized (PushManager.class) {
            if (checkSQLiteHasMessageByServerId(info.getServerId())) {
                return;
            }
            //统一post
            postBusinessEvent(info);

            // Device type 1 always shows the local notification. Type 6 shows it only while
            // VivoPush has not reported success, and type 5 only while OppoPushHelper reports its
            // channel closed. Every other type shows it only for messages whose passThrough is not
            // 1.
            if (DeviceUtils.getDeviceType() == 1) {
                if (showNotification) {
                    handleNotification(info);
                }
            } else if (DeviceUtils.getDeviceType() == 6) {
                if (showNotification && !VivoPush.getInstance().isInitialize()) {
                    handleNotification(info);
                }
            } else if (DeviceUtils.getDeviceType() == 5) {
                if (showNotification && !OppoPushHelper.getInstance().isIsOpenOPPOPush()) {
                    handleNotification(info);
                }
            } else {
                if (showNotification && (info.getPassThrough() != 1)) {
                    handleNotification(info);
                }
            }
        }
    }

    public void handlePushDataByNotification(MessageInfo info) {
        handlePushData(info, true);
    }

    public void handlePushDataNotNotification(MessageInfo info) {
        handlePushData(info, false);
    }

    /*
     *
     * 说明：处理签到状态
     * @param response
     */
    public void handlerSignInStatus(String response) {
        // An empty or null response returns before parsing; missing keys or malformed JSON end in
        // the printed JSONException.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONObject businessParams = responseObject.getJSONObject("businessParams");
            if (businessParams == null) {
                return;
            }
            int eventCode = businessParams.getInt("eventCode");
            if (eventCode == 9999) {
                String serverTime = businessParams.getString("serverTime");
                businessParams.getInt("signinStatus");
                DateUtils.getStringDateShort().equals(serverTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reuses the cache when it is already filled instead of forcing a database reread.
     */
    public void loadAllMessageInfo() {
        loadAllMessageInfo(false);
    }

    public void notifyPushEvent(int eventType) {
        EventBus.getDefault().post(new PushEvent(eventType));
    }

    /**
     * Parses responseParams only to check that it is a JSON object; when it is null or invalid the
     * exception is printed and no event 16 is posted, so subscribers receive only well-formed
     * payloads as the raw string.
     */
    public synchronized void postBusinessEvent(MessageInfo messageInfo) {
        try {
            new JSONObject(messageInfo.getResponseParams());
            EventBus.getDefault().post(new PushEvent(16, messageInfo.getResponseParams()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 33 and above the receiver is registered as not exported, so only broadcasts from this
     * app reach it; showNotification sets this package on its intent, which such a receiver
     * accepts.
     */
    public void registerReceiver(Context context) {
        BroadcastReceiver receiver = new RouterBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PushManager.ROUTER_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }


    /**
     * Runs the task immediately when already on the worker's looper, so a task started from
     * another worker task runs at once rather than after the current queue; otherwise it is
     * queued. With handler null, the task is silently dropped.
     */
    public void runInThread(Runnable runnable) {
        if (handler == null) {
            return;
        }
        if (Looper.myLooper() != null && (Looper.myLooper() == handler.getLooper())) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Each known type writes its id and type under its own pair of preference keys; an unknown
     * type writes nothing, though commit still runs.
     */
    public void savePushIdAndType(String pushId, int type) {
        PreferenceUtils pref = PreferenceUtils.getDefaultSharedPreference(mContext);
        switch (type) {
            case 1://个推id
                pref.putString("push_key_clientid_getui", pushId);
                pref.putInt("push_key_type_getui", type);
                break;
            case 2://小米id
                pref.putString("push_key_registerid_xiaomi", pushId);
                pref.putInt("push_key_type_xiaomi", type);
                break;
            case 3://华为id
                pref.putString("push_key_token_huawei", pushId);
                pref.putInt("push_key_type_huawei", type);
                break;
            case 5://Oppo id
                pref.putString("push_key_req_oppo", pushId);
                pref.putInt("push_key_type_oppo", type);
                break;
            case 6: //vivo
                pref.putString("push_key_req_vivo", pushId);
                pref.putInt("push_key_type_vivo", type);
                break;
            default:
                break;
        }
        pref.commit();
    }

    /**
     * Updates the in-memory id and persists it together on the worker, under clientIdLock, which
     * getClientId also holds while it lazily loads.
     */
    public void setClientId(final String clientId) {
        runInThread(new Runnable() {
            @Override
            public void run() {
                synchronized (clientIdLock) {
                    PushManager.this.clientId = clientId;
                    if (messageStore != null) {
                        messageStore.saveClientId(mContext, clientId);
                    }
                }
            }
        });
    }

    /**
     * Always stores the id locally first. It is passed to CallShowNetController only when pushMap
     * has no entry for the type, and both callbacks are empty, so the outcome is not recorded.
     * Exceptions thrown while starting the call are logged.
     */
    public void updateClientID(int type, String clientId) {
        savePushIdAndType(clientId, type);
        try {
            if (pushMap.isEmpty() || !pushMap.containsKey(type)) {
                LogUtils.cptLog("updateClientID  " + type + "   " + clientId);
                callShowApi.updateCallShowPush(type, clientId, object -> {
                }, volleyError -> {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.cptLog("绑定pushId失败" + e.getMessage());
        }
    }

    /**
     * Follows the same steps as deleteMessageInfos: event 11 before, 13 when no row changed or the
     * store is gone, and 12 with a sorted copy and the update on success. In a loaded cache, every
     * entry with a matching id is overwritten through copyMessageInfo; a stale cache is reread
     * from the database.
     */
    public void updateMessageInfo(final MessageInfo messageInfo, final boolean listenerState) {
        if (listenerState) {
            notifyPushEvent(11);
        }
        runInThread(new Runnable() {

            @Override
            public void run() {
                boolean updateSuccess = messageStore != null && messageStore.updateMessageToDb(messageInfo) > 0;

                if (!updateSuccess) {
                    if (listenerState) {
                        notifyPushEvent(13);
                    }
                    return;
                }

                if (!messagesLoaded) {
                    if (cachedMessages == null) {
                        cachedMessages = new ArrayList<MessageInfo>();
                    }
                    cachedMessages.clear();
                    if (messageStore != null) {
                        cachedMessages = messageStore.getAllMessageInfosFromDB();
                        messagesLoaded = true;
                    }
                } else {
                    for (MessageInfo temp : cachedMessages) {
                        if (temp != null) {
                            if (temp.getId() == messageInfo.getId()) {
                                temp.copyMessageInfo(messageInfo);
                            }
                        }
                    }
                }
                if (listenerState) {
                    ArrayList<MessageInfo> temp = new ArrayList<MessageInfo>();
                    temp.addAll(cachedMessages);
                    if (debug) {
                        Logger.t(tag).i("updateMessageInfo========" + ProcessUtils.getCurProcessName(mContext));
                        for (MessageInfo messageInfo : temp) {
                            Logger.t(tag).i("messageInfo.toString():" + messageInfo.toString());
                        }
                    }
                    Collections.sort(temp, messageComparator);
                    HashMap<String, Object> dataMap = new HashMap<String, Object>();
                    dataMap.put("key_all_message_info", temp);
                    dataMap.put("key_update_message_info", messageInfo);
                    notifyPushEvent(12, dataMap);
                }
            }
        });
    }

    /**
     * 说明：获取默认的userId，目前总是返回null
     */
    private String defaultUserId() {
        return null;
    }

    private void initRandom() {
        random = new Random();
    }

    /**
     * Posts event 5 at once, then on the worker rereads the database only when the cache is stale
     * or forceReload is set. A released store posts 7 and stops; otherwise a sorted copy is posted
     * with event 6, even when no reread was needed.
     */
    public void loadAllMessageInfo(final boolean forceReload) {
        notifyPushEvent(5);
        runInThread(new Runnable() {
            @Override
            public void run() {
                if (!messagesLoaded || forceReload) {
                    if (cachedMessages == null) {
                        cachedMessages = new ArrayList<MessageInfo>();
                    }
                    cachedMessages.clear();
                    if (messageStore == null) {
                        notifyPushEvent(7);
                        return;
                    }
                    //每次重新加载时，清除 response_type 为 0 且已处理的消息
                    messageStore.delete("message", "response_type = 0 and has_handle = 1", null);
                    // Unlike the reloads in the add, update and delete paths, this one passes
                    // defaultUserId, which is null here.
                    cachedMessages = messageStore.getAllMessageInfosFromDB(defaultUserId());
                    messagesLoaded = true;
                }
                ArrayList<MessageInfo> temp = new ArrayList<MessageInfo>();
                temp.addAll(cachedMessages);
                if (debug) {
                    Logger.t(tag).i("loadAllMessageInfo========" + ProcessUtils.getCurProcessName(mContext));
                    for (MessageInfo messageInfo : temp) {
                        Logger.t(tag).i("messageInfo.toString():" + messageInfo.toString());
                    }
                }
                Collections.sort(temp, messageComparator);
                notifyPushEvent(6, temp);
            }
        });
    }


    public void notifyPushEvent(int eventType, Object o) {
        EventBus.getDefault().post(new PushEvent(eventType, o));
    }

    /**
     * Builds the tap intent from the message, wraps it in an immutable broadcast PendingIntent and
     * hands it to the push service with the message's display fields; noticeBarUrl comes from the
     * top-level responseParams object.
     */
    private void showNotification(final MessageInfo messageInfo) {

        // Stays empty when responseParams is missing or not valid JSON. The receiver then opens the
        // main activity instead of a route.
        String noticeBarUrl = "";
        if (!TextUtils.isEmpty(messageInfo.getResponseParams())) {
            try {
                JSONObject jsonObject = new JSONObject(messageInfo.getResponseParams());
                noticeBarUrl = jsonObject.optString("noticeBarUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(PushManager.ROUTER_ACTION);
        // Limits the broadcast to this app's package so the not-exported receiver from
        // registerReceiver can receive it.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(PushManager.INTENT_ROUTER_KEY, noticeBarUrl);
        intent.putExtra(PushManager.INTENT_CLIENTSTAT, messageInfo.getClientStat());
        intent.putExtra(PushManager.INTENT_SERVERID, messageInfo.getServerId());
        intent.putExtra(PushManager.INTENT_TITLE, messageInfo.getTitle());
        intent.putExtra(PushManager.INTENT_CONTENT, messageInfo.getContent());
        intent.putExtra(PushManager.INTENT_RESPONSE, messageInfo.getResponseParams());
        intent.putExtra(PushManager.INTENT_PASS_THROUGH, messageInfo.getPassThrough());
        //随机requestCode，使每个PendingIntent互不覆盖
        int requestCode = random.nextInt(maxNotifyId - minNotifyId + 1) + minNotifyId;
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //随机notifyId，尽量不重复使用
        int notifyId = random.nextInt(maxNotifyId - minNotifyId + 1) + minNotifyId;
        ServiceManager.getInstance().getPushService().notificationNotify(mContext, notifyId, pendingIntent,
                messageInfo.getTitle(), messageInfo.getContent(),
                messageInfo.getTitleNew(),
                messageInfo.getContentNew(),
                messageInfo.getMsgStyle(),
                messageInfo.getIconUrl(),
                messageInfo.getArriveVoice());
    }

}
