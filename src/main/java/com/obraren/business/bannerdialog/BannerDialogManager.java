/*
 * Decides when out-of-app promotional banners appear. start runs once per process: it initialises
 * BannerDialogConfig, registers a receiver for unlock and screen-off broadcasts, and starts an
 * RxJava interval whose ticks call checkAndShow on the main thread. checkAndShow gates on the
 * interval since the last showing, on foreground state and on lock state, then tries types 0–6 in
 * random order. The first type that canShow accepts is shown by launching BannerDialogActivity,
 * with a notification fallback after ten seconds. A tick skipped during lock sets
 * pendingShowOnUnlock, and onScreenUnlock then restarts the timer with a one-minute delay.
 */
package com.obraren.business.bannerdialog;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.text.HtmlCompat;

import com.obraren.base.utils.ActivityUtils;
import com.obraren.base.utils.NotificationUtils;
import com.obraren.business.R;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.DateTimeUtils;
import com.obraren.business.utils.LogUtils;
import com.obraren.business.utils.PreferenceUtils;
import com.obraren.business.utils.StatisticsUtils;
import com.obraren.business.utils.AppConfigManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import thread.ThreadUtils;

public class BannerDialogManager {

    /**
     * Guard that makes start run once; it is never reset, so a later call in the same process
     * returns at once.
     */
    private static boolean started;
    /**
     * Set only by checkAndShow when a tick lands while locked, and cleared by onScreenUnlock when
     * it restarts the timer.
     */
    private static boolean pendingShowOnUnlock;    // 是否待处理锁屏后首次展示（1分钟后）
    /**
     * Subscription of the current interval timer, captured in onSubscribe; disposeTimer cancels it
     * before a replacement timer is started.
     */
    private static Disposable disposable;

    /**
     * 监听屏幕解锁与灭屏
     */
    private static void registerScreenReceiver(){
        // Called only from start, whose started flag keeps this to one registration on the
        // application context.
        BannerDialogReceiver receiver = new BannerDialogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT); // 解锁屏监听
        filter.addAction(Intent.ACTION_SCREEN_OFF);   // 黑屏监听
        AppContextUtils.getApplicationContext().registerReceiver(receiver,filter);
    }

    /**
     * Builds the same type-specific logo and text as BannerDialogActivity, but into a RemoteViews
     * with the close icon hidden, then posts it and counts the showing.
     */
    private static void showNotification(int type){
        String typeName = BannerDialogConfig.getTypeName(type);
        Context context = AppContextUtils.getApplicationContext();
        RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.common_banner_dialog_view);
        customView.setViewVisibility(R.id.iv_close,View.GONE);
        switch (type){
            case 0:
                customView.setImageViewResource(R.id.iv_type_logo,R.drawable.ic_banner_dialog_enery_full);
                customView.setTextViewText(R.id.tv_content, HtmlCompat.fromHtml("状元，你的<font color=\"#FE8222\">体力值已满<font/>，快去闯关 >>",HtmlCompat.FROM_HTML_MODE_LEGACY));
                break;
            case 1:
                customView.setImageViewResource(R.id.iv_type_logo,R.drawable.ic_banner_dialog_old_user_return);
                customView.setTextViewText(R.id.tv_content, HtmlCompat.fromHtml("恭喜获得回归<font color=\"#FE8222\">大礼包<font/>，再不领就过期了哦 >>",HtmlCompat.FROM_HTML_MODE_LEGACY));
                break;
            case 2:
                customView.setImageViewResource(R.id.iv_type_logo,R.drawable.ic_banner_dialog_go_red_envelope);
                customView.setTextViewText(R.id.tv_content,HtmlCompat.fromHtml("闯关领红包，百元现金<font color=\"#FE8222\">立即提现<font/> >>",HtmlCompat.FROM_HTML_MODE_LEGACY));
                break;
            case 3:
                customView.setImageViewResource(R.id.iv_type_logo,R.drawable.ic_banner_dialog_go_coin);
                customView.setTextViewText(R.id.tv_content,HtmlCompat.fromHtml("闯关领金币，百元现金<font color=\"#FE8222\">立即提现<font/> >>",HtmlCompat.FROM_HTML_MODE_LEGACY));
                break;
            case 4:
                customView.setImageViewResource(R.id.iv_type_logo,R.drawable.ic_banner_dialog_pass_task);
                customView.setTextViewText(R.id.tv_content, "考考你的智力，能闯10关算我输！！");
                break;
            case 5:
            case 6:
                customView.setImageViewResource(R.id.iv_type_logo,R.drawable.ic_banner_dialog_after_meal);
                customView.setTextViewText(R.id.tv_content, "饭后答成语，有助于消食哟 >>");
                break;
        }
        // The tap target is the app's launcher entry in this package, not BannerDialogActivity,
        // with the type passed along as an extra.
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("type",type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The fixed request code together with FLAG_UPDATE_CURRENT means a newer notification
        // overwrites the extras of the earlier PendingIntent instead of creating another one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 2048, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        Notification notification;
        // Below API 26 channels do not exist, so the builder without a channel id is used; from 26
        // on, the channel is created first, and creating it again with the same id keeps the
        // user's settings for it.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
            notification = new NotificationCompat.Builder(context)
                    .setCustomContentView(customView)
                    .setCustomBigContentView(customView)
                    .setSmallIcon(R.drawable.business_app_icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .build();

        }else{
            NotificationChannel channel = new NotificationChannel("bannnerdialog","运营活动", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);

            notification = new NotificationCompat.Builder(context,"bannnerdialog")
                    .setCustomContentView(customView)
                    .setCustomBigContentView(customView)
                    .setSmallIcon(R.drawable.business_app_icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .build();

        }
        // Same id on every call, so a newer banner notification replaces the older one instead of
        // stacking.
        manager.notify(2048,notification);

        // Counted like an activity showing: the type's count grows and the global last-show time
        // restarts the interval gate in checkAndShow.
        long now = System.currentTimeMillis();
        int showCount = BannerDialogConfig.getShowCount(type);
        showCount++;
        BannerDialogConfig.updateConfig(type,showCount,now);
        BannerDialogConfig.setLastShowTime(now);

        LogUtils.e("BannerDialog","展示："+BannerDialogConfig.getTypeName(type));
        JSONObject properties = new JSONObject();

        try {
            properties.put("dialog_name",typeName);
            properties.put("dialog_type","消息通知");
        }catch (JSONException e){
            e.printStackTrace();
        }

        StatisticsUtils.statiscisData("OutDialogShown",properties);
    }

    /**
     * 检查并展示
     */
    private static void checkAndShow(){
        //判断距上次展示是否不足间隔时间
        long now = System.currentTimeMillis();
        long last_show = BannerDialogConfig.getLastShowTime();
        // On the first run the last-show time may be 0, which passes at once. Example with an
        // interval of 30 minutes: a showing 20 minutes ago gives 20 < 30, so the tick returns.
        if(now - last_show<BannerDialogConfig.intervalTime){
            LogUtils.e("BannerDialog","距离上次展示不足"+BannerDialogConfig.intervalTime/1000/60+"分钟，禁止展示");
            return;
        }
        //判断是否处于前台
        if(BannerDialogConfig.bIsForeground){
            LogUtils.e("BannerDialog","应用在前台，禁止展示");
            return;
        }

        //判断是否锁屏
        if(BannerDialogConfig.bIsScreenLocked){
            LogUtils.e("BannerDialog","灭屏或锁屏，禁止展示");
            pendingShowOnUnlock = true;
            return;
        }
        LogUtils.e("BannerDialog","开始寻找可展示弹窗...");
        // Arrays.asList returns a fixed-size list that shuffle can reorder in place, so when
        // several types qualify, any of them may be picked; the break limits each tick to one
        // showing.
        List<Integer> dateList =  Arrays.asList(0, 1, 2, 3, 4, 5, 6);
        //打乱顺序
        Collections.shuffle(dateList);
        for(Integer i : dateList){
            if(canShow(i)){
                showBannerActivity(i);
                break;
            }
        }
    }

    /**
     * Nulling the field lets a later call skip this; a timer that is already disposed is left in
     * the field as it is.
     */
    private static void disposeTimer(){
        if(disposable!=null && !disposable.isDisposed()){
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 展示bannerActivity
     * @param type 待展示的type
     */
    private static void showBannerActivity(int type){

        LogUtils.e("BannerDialog","准备展示："+BannerDialogConfig.getTypeName(type));

        // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from the application context,
        // not an activity.
        Intent intent = new Intent(AppContextUtils.getApplicationContext(),BannerDialogActivity.class);
        intent.putExtra("type",type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivityBackstage(AppContextUtils.getApplicationContext(),intent);
        //检查通知是否开启
        if(NotificationUtils.isNotificationEnabled(AppContextUtils.getApplicationContext())){
            //延迟10秒后，若应用不在前台且距上次展示超过间隔时间，则展示通知
            ThreadUtils.runInUIThreadDelay(() -> {
                long now = System.currentTimeMillis();
                long last_show = BannerDialogConfig.getLastShowTime();
                if(!BannerDialogConfig.bIsForeground && now-last_show>BannerDialogConfig.intervalTime){
                    showNotification(type);
                }
            },10000);
        }
    }

    /**
     * First tick after delay ms, then every timeTaskInterval ms; the counting runs on the io
     * scheduler and ticks are delivered on the main thread. The new subscription overwrites
     * disposable, so a caller replacing a running timer must call disposeTimer first, as
     * onScreenUnlock does.
     */
    private static void startTimer(long delay){
        Observable.interval(delay, BannerDialogConfig.timeTaskInterval, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTimerTick();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 屏幕解锁时，判断并运行定时器
     */
    public static void onScreenUnlock(){
        //检查是否需延迟展示
        if(pendingShowOnUnlock){
            LogUtils.e("BannerDialog","解锁屏，1分钟后展示");
            pendingShowOnUnlock = false;
            // Replacing the running timer moves the next check to one minute after unlock, and
            // later ticks follow this new phase.
            disposeTimer();
            startTimer(60 * 1000 );
        }
    }

    public static void start(){
        if(started) return;
        started = true;
        BannerDialogConfig.init();
        //立即注册屏幕解锁监听
        registerScreenReceiver();

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.MINUTE,0);
        todayCalendar.set(Calendar.SECOND,0);
        todayCalendar.set(Calendar.HOUR_OF_DAY,0);
        long today = todayCalendar.getTimeInMillis();

        todayCalendar.set(Calendar.HOUR_OF_DAY,8);

        long time_8 = todayCalendar.getTimeInMillis();

        todayCalendar.set(Calendar.HOUR_OF_DAY,9);

        long time_9 = todayCalendar.getTimeInMillis();

        todayCalendar.set(Calendar.HOUR_OF_DAY,12);

        long time_12 = todayCalendar.getTimeInMillis();

        todayCalendar.set(Calendar.HOUR_OF_DAY,21);

        long time_21 = todayCalendar.getTimeInMillis();

        todayCalendar.set(Calendar.HOUR_OF_DAY,24);

        long nextDate = todayCalendar.getTimeInMillis();

        long now = System.currentTimeMillis();
        // First check one minute after start, then every timeTaskInterval.
        startTimer(60 * 1000);

        LogUtils.e("BannerDialog","开始应用外运营位定时");
    }

    /**
     * 定时器计时，判断并展示
     */
    static void onTimerTick(){
        // Every tick runs the full gate chain of checkAndShow; it shows nothing if any gate fails.
        checkAndShow();
    }


    /**
     * 是否可展示
     * @param type 类型
     * @return boolean
     */
    private static boolean canShow(int type){
        // Each call builds today's 00:00, 08:00, 09:00, 12:00 and 18:00 from the device calendar;
        // only minutes and seconds are cleared, so each point keeps the current millisecond.
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.MINUTE,0);
        todayCalendar.set(Calendar.SECOND,0);
        todayCalendar.set(Calendar.HOUR_OF_DAY,0);
        long today = todayCalendar.getTimeInMillis();

        todayCalendar.set(Calendar.HOUR_OF_DAY,8);

        long time_8 = todayCalendar.getTimeInMillis();

        todayCalendar.set(Calendar.HOUR_OF_DAY,9);

        long time_9 = todayCalendar.getTimeInMillis();

        todayCalendar.set(Calendar.HOUR_OF_DAY,12);

        long time_12 = todayCalendar.getTimeInMillis();


        todayCalendar.set(Calendar.HOUR_OF_DAY,18);

        long time_18 = todayCalendar.getTimeInMillis();

        long now = System.currentTimeMillis();

        // The shared checks are computed for every type before the switch, including ones a given
        // type ignores.
        boolean bTodayStart = isAppStartedSince(today);
        boolean bOldUser = isOldUser();
        boolean bReachLimit = isShowLimitReached( type);
        // True when now lies outside the 9, 12 and 18 o'clock windows, whatever the variable's
        // name says.
        boolean bNearDailyTimes = isNotNearDailyTimes(now);

        LogUtils.e("BannerDialog","【"+BannerDialogConfig.getTypeName(type)+"】");
        LogUtils.e("BannerDialog","当前时间："+ DateTimeUtils.formatTime(now, DateTimeUtils.FormatTimeType.HHmmss_en));
        LogUtils.e("BannerDialog","是否达到次数限制" + bReachLimit);

        switch (type){
            case 0:
                //后台时间：距最近一次 stop 超过10分钟
                long sinceStop = System.currentTimeMillis() - BannerDialogConfig.sLastStopTime;
                // True when more than 10 minutes have passed since sLastStopTime. Type 0 also
                // needs a launch today and full energy.
                boolean bStopTimeShort = sinceStop>10*60*1000;
                boolean bEnergyFull = isEnergyFull();
                LogUtils.e("BannerDialog","今日是否启动："+bTodayStart);
                LogUtils.e("BannerDialog","体力值是否已满："+bEnergyFull);
                LogUtils.e("BannerDialog","在后台是否超过10分钟："+bStopTimeShort);
                if(bTodayStart && bEnergyFull && bNearDailyTimes && bStopTimeShort && !bReachLimit){
                    LogUtils.e("BannerDialog","可以展示");
                    return true;
                }
                LogUtils.e("BannerDialog","不可展示");
                return false;
            case 1:
                LogUtils.e("BannerDialog","是否老用户："+bOldUser);
                LogUtils.e("BannerDialog","今日是否启动："+bTodayStart);
                // Type 1 is only for the 9:00 window, and only when the app has not yet been
                // started today.
                if(bOldUser && isWithinWindow(now,time_9) && !bTodayStart && !bReachLimit){
                    LogUtils.e("BannerDialog","可以展示");
                    return true;
                }
                LogUtils.e("BannerDialog","不可展示");
                return false;
            case 2:
            case 3:
                LogUtils.e("BannerDialog","是否老用户："+bOldUser);
                // Types 2 and 3 need 08:00 or later and must be outside the 9:00 window; that
                // window, along with 12 and 18, is also excluded through bNearDailyTimes.
                if(bOldUser && !isBefore(now,time_8) && !isWithinWindow(now,time_9) && bNearDailyTimes && !bReachLimit){
                    LogUtils.e("BannerDialog","可以展示");
                    return true;
                }
                LogUtils.e("BannerDialog","不可展示");
                return false;
            case 4:
                boolean bPassToday = isPassTaskToday();
                LogUtils.e("BannerDialog","是否老用户："+bOldUser);
                LogUtils.e("BannerDialog","今日是否闯关："+bPassToday);
                // Type 4 is blocked once isPassTaskToday reports a task passed today.
                if(bOldUser && !isBefore(now,time_8) && bNearDailyTimes && !bReachLimit && !bPassToday){
                    LogUtils.e("BannerDialog","可以展示");
                    return true;
                }
                LogUtils.e("BannerDialog","不可展示");
                return false;
            case 5:
                // Types 5 and 6 only need their meal-time window and remaining count; they do not
                // check user type or a launch today.
                if(isWithinWindow(now,time_12) && !bReachLimit){
                    LogUtils.e("BannerDialog","可以展示");
                    return true;
                }
                LogUtils.e("BannerDialog","不可展示");
                return false;
            case 6:
                if(isWithinWindow(now,time_18) && !bReachLimit){
                    LogUtils.e("BannerDialog","可以展示");
                    return true;
                }
                LogUtils.e("BannerDialog","不可展示");
                return false;
        }
        // Reached only for a type outside 0–6.
        return false;
    }

    /**
     * 体力值是否已满
     * @return boolean
     */
    private static boolean isEnergyFull(){
        String str = PreferenceUtils.getDefaultWebViewPreference(AppContextUtils.getApplicationContext()).
                getString("WEB_KEY_VALUE-key_is_energy_full","false");
        // Stored as text; anything other than a case-insensitive "true", including the default,
        // parses to false.
        return Boolean.parseBoolean(str);
    }

    /**
     * 今日是否闯关
     * @return boolean
     */
    private static boolean isPassTaskToday(){
        String str = PreferenceUtils.getDefaultWebViewPreference(AppContextUtils.getApplicationContext()).
                getString("WEB_KEY_VALUE-key_pass_task_time","0");
        // The default "0" is the epoch, which is not today. A non-numeric stored value makes
        // parseLong throw NumberFormatException.
        return DateTimeUtils.isToday(Long.parseLong(str));
    }

    /**
     * 当前时间是否存在于比较时间的interval扩展区间内
     * @param now 当前时间戳
     * @param time 比较时间
     * @return boolean
     */
    private static boolean isWithinWindow(long now ,long time){
        // The window is half the timer period on each side, so it spans one full period. Example
        // with a 30-minute period: ±15 minutes; at 9:10 the gap of 10 minutes is below 15, so
        // true; at 9:20, false. A gap of exactly half is false.
        if(Math.abs(now-time)<BannerDialogConfig.timeTaskInterval/2){
            return true;
        }
        return false;
    }

    /**
     * 今天是否启动
     * @param today 今天0点的时间戳
     * @return boolean
     */
    private static boolean isAppStartedSince(long today){

        // Defaults to 0 when no launch was recorded, which is before any midnight, so the result
        // is false.
        long lastLaunchTime = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext()).
                getLong("app_start_time", 0);
        return lastLaunchTime >= today;
    }

    /**
     * 展示次数是否达到限制
     * @param type 弹窗类型
     * @return boolean
     */
    private static boolean isShowLimitReached( int type){
        long curShowCount = BannerDialogConfig.getShowCount(type);

        long maxCount = BannerDialogConfig.getCanShowCount(type);

        // An equal count already blocks, so with a limit of 0 the type can never show.
        return curShowCount >= maxCount;
    }

    /**
     * 当前时间是否不接近9 12 18 三个点
     * @param now 当前时间戳
     * @return boolean
     */
    private static boolean isNotNearDailyTimes(long now){
        // Uses today's calendar hours with minutes and seconds cleared, the same way canShow does,
        // so the three windows match those in canShow.
        Calendar todayCalendar = Calendar.getInstance();

        todayCalendar.set(Calendar.MINUTE,0);

        todayCalendar.set(Calendar.SECOND,0);

        todayCalendar.set(Calendar.HOUR_OF_DAY,9);

        long time_9 = todayCalendar.getTimeInMillis();

        todayCalendar.set(Calendar.HOUR_OF_DAY,12);

        long time_12 = todayCalendar.getTimeInMillis();

        todayCalendar.set(Calendar.HOUR_OF_DAY,18);

        long time_18 = todayCalendar.getTimeInMillis();
        return !isWithinWindow(now,time_9) && !isWithinWindow(now,time_12) && !isWithinWindow(now,time_18);
    }

    /**
     * 是否老用户
     * @return boolean
     */
    private static boolean isOldUser(){

        // Any user type value other than 1 counts as an old user.
        return AppConfigManager.getInstance().getUserType() != 1;
    }

    private static boolean isBefore(long time1,long time2){
        return time1<time2;
    }
}
