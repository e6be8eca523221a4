/*
 * Keeps daily show limits and show history for banner dialogs, with one record per show type.
 * getShowCount reads the stored count and last-show time for a type. It resets the count when a
 * new day has begun, or for ENERGY_FULL a new time slot. getCanShowCount gives the cap to compare
 * that count against, and updateConfig saves the new count and time after a show. A separate
 * in-memory map holds a per-type from-config flag, and init picks shorter intervals in debug
 * builds.
 */
package com.obraren.business.bannerdialog;

import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.PreferenceUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BannerDialogConfig {

    /**
     * Prefix joined with the type number, so type 0 stores its count under "key_count0"; KEY_TIME
     * and KEY_FROM are joined the same way.
     */
    public static final String KEY_COUNT = "key_count";
    public static final String KEY_TIME = "key_time";
    public static final String KEY_FROM = "key_from";
    public static final String TAG = "BannerDialog";
    /**
     * One key shared by all types, unlike the per-type keys above.
     */
    public static final String KEY_LAST_BANNERDIALOG_SHOW = "key_last_bannerdialog_show";

    public static long sLastStopTime = 0;

    public static boolean bIsForeground = false;

    /**
     * 屏幕是否锁定
     */
    public static boolean bIsScreenLocked = false;

    /**
     * 间隔时间，默认20分钟
     */
    public static long intervalTime = 20 * 60 * 1000L;

    /**
     * timeTask时间间隔， 默认是5分钟
     */
    public static long timeTaskInterval = 5 * 60 * 1000L;


    public interface Keys {

        //记录体力值是否已满
        String KEY_ENERGY_FULL = "key_is_energy_full";
        //记录开始任务时间
        String KEY_PASS_TASK_TIME = "key_pass_task_time";
    }

    public interface ShowType {
        /**
         * 体力值已满
         */
        int ENERGY_FULL = 0;
        /**
         * 老客回归礼
         */
        int OLD_USER_RETURN = 1;
        /**
         * 赚红包
         */
        int GO_RED_ENVELOPE = 2;
        /**
         * 赚金币
         */
        int GO_COIN = 3;
        /**
         * 今天未闯关
         */
        int GO_PASS_TASK = 4;
        /**
         * 12点饭后娱乐
         */
        int LUNCH_FUN = 5;
        /**
         * 18点饭后娱乐
         */
        int DINNER_FUN = 6;
    }

    /**
     * Held in memory only, so flags are lost when the process restarts and then read back as
     * false.
     */
    private static Map<String, Boolean> fromConfigMap = new HashMap<>();

    public static void init() {
        // Must be called before the intervals are read for debug builds to get 3 and 2 minutes
        // instead of 20 and 5.
        intervalTime = debugconfig.DebugConfig.isDebug() ? 3 * 60 * 1000L : 20 * 60 * 1000L;
        timeTaskInterval = debugconfig.DebugConfig.isDebug() ? 2 * 60 * 1000L : 5 * 60 * 1000L;
    }

    /**
     * Sets how many times a type may show. ENERGY_FULL gets 3 when now lies between 12:00 and
     * 21:00 today, both ends included, and 2 at other hours; every other type gets 1. For example,
     * ENERGY_FULL returns 3 at 15:30 and 2 at 22:00.
     */
    public static int getCanShowCount(int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        long noonTime = calendar.getTimeInMillis();//12点时间
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        long NightTime = calendar.getTimeInMillis();//21点时间
        long currentTime = System.currentTimeMillis();
        if (type == ShowType.ENERGY_FULL) {
            /**
             * 如果是体力值已满则查看时间，12点到21点之间可弹三次，其他时间只能弹两次
             */
            if (currentTime >= noonTime && currentTime <= NightTime) {
                return 3;
            } else {
                return 2;
            }
        } else {
            return 1;
        }

    }

    public static void updateFromConfig(int type, boolean fromConfig) {
        String key = KEY_FROM + type;
        if (fromConfigMap != null) {
            fromConfigMap.put(key, fromConfig);
        }
    }

    public static boolean getFromConfig(int type) {
        String key = KEY_FROM + type;
        boolean fromConfig = false;

        // Checking containsKey first avoids unboxing a missing value, so a type never passed to
        // updateFromConfig reads as false.
        if (fromConfigMap != null && fromConfigMap.containsKey(key)) {
            fromConfig = fromConfigMap.get(key);
        }
        return fromConfig;
    }

    /**
     * 获取当日展示次数
     */
    public static int getShowCount(int type) {
        PreferenceUtils sUtil = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        long zeroTime = calendar.getTimeInMillis();//零点时间

        calendar.set(Calendar.HOUR_OF_DAY, 9);
        long moringTime = calendar.getTimeInMillis();//9点时间

        calendar.set(Calendar.HOUR_OF_DAY, 12);
        long noonTime = calendar.getTimeInMillis();//12点时间

        calendar.set(Calendar.HOUR_OF_DAY, 21);
        long NightTime = calendar.getTimeInMillis();//21点时间

        // Hour 24 rolls over under the default lenient Calendar to 00:00 of the next day, which
        // marks the end of today.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        long twelveMidnightTimie = calendar.getTimeInMillis();//24点时间

        // Both values default to 0 for a type never shown, so lastTime 0 falls before today's
        // midnight and the reset below runs.
        int count = sUtil.getInt(BannerDialogConfig.KEY_COUNT + type, 0);
        long lastTime = sUtil.getLong(BannerDialogConfig.KEY_TIME + type, 0);
        long currentTime = System.currentTimeMillis();
        // A show from an earlier day clears the stored count, so the daily tally starts again on
        // the first call each day.
        if (lastTime < zeroTime) {
            //如果上一次展示在今天零点之前，则重置次数并返回0
            sUtil.putInt(BannerDialogConfig.KEY_COUNT + type, 0);
            sUtil.commitImmediate();
            return 0;
        }

        /**
         * 如果是体力值已满则按9点、12点、21点划分时段，上一次展示时间早于当前时段的开始时间时重置次数
         */
        if (type == ShowType.ENERGY_FULL) {
            // Example: last shown at 8:40 and now 10:15 lies in the 9 to 12 slot with lastTime
            // before 9:00, so the count resets to 0. Between midnight and 9:00 no slot matches, so
            // a count from earlier that night carries over.
            if (currentTime >= moringTime && currentTime <= noonTime && lastTime < moringTime) {
                count = 0;
                sUtil.putInt(BannerDialogConfig.KEY_COUNT + type, 0);
                sUtil.commitImmediate();
            } else if (currentTime >= noonTime && currentTime <= NightTime && lastTime < noonTime) {
                count = 0;
                sUtil.putInt(BannerDialogConfig.KEY_COUNT + type, 0);
                sUtil.commitImmediate();
            } else if (currentTime >= NightTime && currentTime <= twelveMidnightTimie && lastTime < NightTime) {
                count = 0;
                sUtil.putInt(BannerDialogConfig.KEY_COUNT + type, 0);
                sUtil.commitImmediate();
            }
        }
        return count;
    }

    /**
     * 获取上一次展示时间
     */
    public static long getLastShowTime(int type) {
        PreferenceUtils sUtil = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        // Returns 0 when updateConfig has never recorded this type.
        return sUtil.getLong(BannerDialogConfig.KEY_TIME + type, 0);
    }

    /**
     * 获取上一次打开完成任务弹窗的时间
     */
    public static long getLastShowTime() {
        PreferenceUtils sUtil = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        // Returns 0 until setLastShowTime has been called.
        return sUtil.getLong(BannerDialogConfig.KEY_LAST_BANNERDIALOG_SHOW, 0);
    }


    /**
     * 设置最后打开完成任务的时间
     */
    public static void setLastShowTime(long time) {
        PreferenceUtils sUtil = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        sUtil.putLong(BannerDialogConfig.KEY_LAST_BANNERDIALOG_SHOW, time);
        sUtil.commitImmediate();
    }

    /**
     * 更新展示
     */
    public static void updateConfig(int type, int currCount, long currTime) {
        PreferenceUtils sUtil = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        // Count and time are written in one commit so getShowCount reads a matching pair. currTime
        // should be in System.currentTimeMillis units, because it is compared with those day
        // boundaries.
        sUtil.putInt(BannerDialogConfig.KEY_COUNT + type, currCount);
        sUtil.putLong(BannerDialogConfig.KEY_TIME + type, currTime);
        sUtil.commitImmediate();
    }

    /**
     * Maps a ShowType value to its Chinese label; unknown values give an empty string.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case ShowType.ENERGY_FULL:
                return "体力值已满";
            case ShowType.OLD_USER_RETURN:
                return "老客回归礼";
            case ShowType.GO_RED_ENVELOPE:
                return "赚红包";
            case ShowType.GO_COIN:
                return "赚金币";
            case ShowType.GO_PASS_TASK:
                return "今天未闯关";
            case ShowType.LUNCH_FUN:
                return "12点饭后娱乐";
            case ShowType.DINNER_FUN:
                return "18点饭后娱乐";
            default:
                return "";
        }
    }
}
