/*
 * Push-module service contract looked up through ARouter. It has registration hooks for the
 * Application, the main Activity and every base Activity, a Huawei push connection, push id
 * refresh, and notification channel setup. It also seeds default messages, clears state, posts
 * notifications, supplies an EventBus index and initializes GeTui push.
 */
package com.obraren.business.router.push;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import eventindex.EventBusIndex;

public interface IPushService extends IProvider {
    void registerPushOnApplication(Application application);

    void registerPushOnMainActivity(Activity activity);

    void registerPushOnBaseActivity(Activity activity);

    void connectHuaWeiPush(Activity activity);

    void updatePushID();

    void addNotificationChannel(Application application);

    void addDefaultMessageToDB();

    void clear();

    /**
     * Takes the id, PendingIntent, small icon and channel id needed to post an Android
     * notification, plus extra string fields passed along with it.
     */
    void notificationNotify(Context context, int id, PendingIntent pendingIntent, String pushCallback, String markTag, String description, String again, int smallIcon, String channelId, String attach);

    EventBusIndex eventBusIndex();

    void initGeTuiPush();
}
