package com.obraren.sceneadsdk.statistics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：统计管理类
 */
public class StatisticsManager {

    /**
     * 手动传入的页面进入点
     */
    private static volatile String pageEnterFrom;

    /**
     * Created lazily by getIns; one instance serves the whole process.
     */
    private static volatile StatisticsManager instance;

    private StatisticsApi statistics;

    private Context appContext;

    /**
     * 迟滞的统计
     */
    private List<PendingStatistic> pendingStatistics;

    private StatisticsManager(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to
        // the Activity or Service that first called getIns.
        appContext = context.getApplicationContext();
        statistics = new StatisticsApi(appContext);
    }

    /**
     * 描述：广告sdkId转穿山甲
     */
    private UROIAdEnum.ADN toAdn(String advertiser) {
        // Matching is exact and case-sensitive: "csj", null or any unknown name maps to other.
        if ("CSJ".equals(advertiser)) {
            return UROIAdEnum.ADN.bytedance_pangle;
        } else if ("GDT".equals(advertiser)) {
            return UROIAdEnum.ADN.gdt;
        } else if ("baidu".equals(advertiser)) {
            return UROIAdEnum.ADN.baidu;
        } else {
            return UROIAdEnum.ADN.other;
        }
    }

    /**
     * Puts the page and entrance into the nested "param" object, creating it if absent and keeping
     * its other keys. For example, '{"a":1}' with "home" and "x" gives
     * '{"a":1,"param":{"sa_page_enter":"home","activityEntrance":"x"}}'. If param is null or not
     * valid JSON, it is returned unchanged.
     */
    public static String addEnterFromToLaunchParam(String param, String pageName, String activityEntrance) {
        try {
            JSONObject jo = new JSONObject(param);
            JSONObject param_jo = jo.optJSONObject("param");
            if (param_jo == null) {
                param_jo = new JSONObject();
                jo.put("param", param_jo);
            }
            param_jo.put("sa_page_enter", pageName);
            param_jo.put("activityEntrance", activityEntrance);
            return jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Only the context from the first call is used; contexts passed later are ignored.
     */
    public static StatisticsManager getIns(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * One-shot value: the next doPageShowStatistics(String) reports it and then clears it.
     */
    public static void recordPageEnterFrom(String pageName) {
        pageEnterFrom = pageName;
    }

    /**
     * Passing false replays queued events in the order they arrived, then empties the queue. Each
     * replay goes through doStatistics again, so call this only once the module service no longer
     * reports the Android ID as disabled.
     */
    public void disableAndroidId(boolean disableAndroidId) {
        if (!disableAndroidId && pendingStatistics != null) {

            for (PendingStatistic pendingStatistic : pendingStatistics) {
                doStatistics(pendingStatistic.eventName, pendingStatistic.params);
            }

            pendingStatistics.clear();
        }
    }

    public void doAdClickStatistics(SceneAdRequest ADRequest, String extraData, String adSource, int sdkType, @Nullable Map<String, Object> map) {
        AdEventStatistics.getInstance(appContext).adClicked(ADRequest, extraData, adSource, sdkType, map);
    }

    /**
     * Each name becomes a true flag plus one entry in an underscore-joined list. For example,
     * ["CSJ","GDT"] gives {"CSJ":true,"GDT":true,"ad_source_list":"CSJ_GDT"}.
     */
    public void doAdComponentContainStatistics(List<String> list) {
        JSONObject jo = new JSONObject();

        try {
            StringBuilder sbList = new StringBuilder();
            for (String sdkName : list) {
                jo.put(sdkName, true);

                sbList.append(sdkName).append("_");
            }

            // Drops the trailing underscore. The size check avoids deleting at index -1 when the
            // list is empty, which leaves ad_source_list as "".
            if (list.size() > 0) {
                sbList.deleteCharAt(sbList.length() - 1);
            }

            jo.put("ad_source_list", sbList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        doStatistics("ad_source_support", jo);
    }

    public void doAdErrorStat(int type, String adPlacementId, String extraData, String advertiser, String adSource) {
        AdEventStatistics.getInstance(appContext).adErrorStat(type, adPlacementId, extraData, advertiser, adSource);
    }

    public void doAdLoadErrorStatistic(int type, String adPlacementId, String extraData, String sdkName) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("ad_type", type);
            jo.put("ad_placement", adPlacementId);
            jo.put("ad_source", extraData);

            if (!TextUtils.isEmpty(sdkName)) {
                jo.put("ad_source_id", sdkName);
            }

            doStatistics("ad_load_error", jo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doAdRequestStatistic(int type, SceneAdRequest ADRequest, String extraData, String sdkName, long startTimestamp, Map<String, Object> moreExtraParams) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("ad_type", type);
            jo.put("ad_placement", ADRequest.getAdProductId());
            jo.put("ad_source", extraData);
            jo.put("ad_source_id", sdkName);
            jo.put("activity_entrance", ADRequest.getActivityEntrance());
            jo.put("source_activity", ADRequest.getActivitySource());
            jo.put("ad_location", ModuleService.getService(ISdkConfigService.class).getCity());

            // A start time of zero or less means none was recorded, so the field is left out.
            if (startTimestamp > 0) {
                jo.put("ad_config_time_long", startTimestamp);
            }

            // Extra params are added last, so a key that matches a standard field replaces its
            // value.
            if (moreExtraParams != null) {
                for (Map.Entry<String, Object> enrty : moreExtraParams.entrySet()) {
                    jo.put(enrty.getKey(), enrty.getValue());
                }
            }

            doStatistics("ad_request", jo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doAdShowStatistics(SceneAdRequest ADRequest, String extraData, String sdkName, int sdkType, @Nullable Map<String, Object> map) {
        AdEventStatistics.getInstance(appContext).adShowed(ADRequest, extraData, sdkName, sdkType, map);
    }

    public void doAdVideoStatistics(int adType, String adPlacementId, String extraData, int videoType, @Nullable Map<String, Object> map) {
        AdEventStatistics.getInstance(appContext).adVideo(adType, adPlacementId, extraData, videoType, map);
    }

    /**
     * 上报应用启动统计
     */
    public void doAppStartStatistics() {
        // A null body means the event carries no parameters.
        doStatistics("app_start", (JSONObject) null);
    }

    public void doClickStatistics(String pageName, String contentTitle, String contentId) {
        // A click without a content title is dropped and nothing is reported.
        if (TextUtils.isEmpty(contentTitle)) {
            return;
        }

        try {
            JSONObject jo = new JSONObject();
            jo.put("ck_module", contentTitle);
            if (!TextUtils.isEmpty(contentId)) {
                jo.put("contentid", contentId);
            }

            if (!TextUtils.isEmpty(pageName)) {
                jo.put("sa_page", pageName);
            }

            doStatistics("SA_Click", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报应用初始化统计
     */
    public void doLaunchStatistics() {
        doStatistics("SA_Initialize", (JSONObject) null);
    }

    /**
     * 上报加入小游戏事件
     */
    public void doMiniGameEven(String item, JSONObject jsonObject) {
        try {
            // A caller-supplied object is changed in place; any existing game_source in it is
            // overwritten.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put("game_source", item);
            doStatistics("game_event", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面退出时统计
     *
     * @param pageName 页面名称
     * @param duration 页面持续时长
     */
    public void doPageHideStatistics(String pageName, long duration) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("sa_page", pageName);
            jo.put("event_duration", duration);

            doStatistics("SA_Hide", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面展现时统计
     *
     * @param pageName 页面名称
     */
    public void doPageShowStatistics(String pageName) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("sa_page", pageName);

            // Cleared right after use so the entry point is reported with one page show only.
            if (!TextUtils.isEmpty(pageEnterFrom)) {
                jo.put("sa_page_enter", pageEnterFrom);
                pageEnterFrom = null;
            }

            doStatistics("SA_Launch", jo);

            // The same JSON object is also passed to the third-party uploader under the same event
            // name.
            com.obraren.sceneadsdk.statistics.third_party.ThirdPartyStatistics.getStatistics().execUpload(appContext, "SA_Launch", jo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报开始玩小游戏事件
     */
    public void doPlayMiniGameEven(String item, JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put("game_source", item);
            doStatistics("game_event_play", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doPopWindowName(String name) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("window_name", name);
            doStatistics("pop_show", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doRequestAdConfigStatistic(String adPlacementId) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("ad_placement", adPlacementId);

            doStatistics("request_ad_config", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every event passes through here. While the Android ID is disabled it is queued instead of
     * sent, until disableAndroidId(false) flushes the queue.
     */
    public void doStatistics(String fireUp, JSONObject body) {
        if (ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId()) {
            queueStatistic(fireUp, body);
        } else {
            statistics.doStatistics(fireUp, body);
        }
    }

    public void doWidgetEvent(String optType, String widgetName) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("widget_state", optType);
            jo.put("widget_name", widgetName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        doStatistics("table_widget", jo);
    }

    /**
     * 初始化
     */
    public void init() {
        StatisticsInitializer.getInstance(appContext).init();
    }

    public void uploadActivityShow(String entrance, String id) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("activity_entrance", entrance);
            jo.put("activity_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doStatistics("activity_launch", jo);
        ActivityEntranceChecker.getInstance().register(id);
        ActivityEntranceChecker.getInstance().checkActivity(id);
    }

    /**
     * 上传广告展示给快手
     *
     * @param url          链接
     * @param activeTime   激活时间
     */
    public void uploadAdShowStatisticsToKuaiShou(String url, long activeTime) {
        // Nothing is sent without a URL or with an activation time of zero or less.
        if (TextUtils.isEmpty(url) || activeTime <= 0) {
            LogUtils.logw(null, "快手回传URL为空 或 激活时间小于0 ，不回传");
            return;
        }

        // Only devices activated on the current calendar day report ad shows to this callback.
        if (!isActivatedToday(activeTime)) {
            LogUtils.logw(null, "非首日激活，不上传快手回传API");
            return;
        }

        Uri.Builder builder = Uri.parse(url)
                .buildUpon();

        builder.appendQueryParameter("event_type", "85");
        // The send time is used as event_time, not the activation time.
        builder.appendQueryParameter("event_time", String.valueOf(System.currentTimeMillis()));
        String adShowImprUrl = builder.build().toString();

        LogUtils.logi(null, "回传广告展示给快手 " + adShowImprUrl);
        statistics.uploadAdShowStatisticsToKuaiShou(adShowImprUrl);
    }

    public void uploadPackages() {
        com.obraren.sceneadsdk.statistics.statpackage.StatPackageUploader.getInstance(appContext).upload();
    }

    /**
     * 描述：穿山甲uroi sdk统计上传
     */
    public void uploadStatisticsToCSJ(String adId,
                                      @NonNull String adPlacementId,
                                      @NonNull UROIAdEnum.Operate operate,
                                      @NonNull String advertiser, @Nullable Double price, @Nullable String adSdkId) {
        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        // Without the UROI SDK initialized the event is skipped, not queued.
        if (!adService.hasCsjUroiSdkInit()) {
            LogUtils.logw(null, "没有初始化CSJ回传的sdk，跳过上传");
            return;
        }

        f1.AdEvent.Builder builder = new f1.AdEvent.Builder()
                // 广告位id
                .ad_placement_id(adPlacementId)
                // 广告操作行为
                .ad_operate(operate)
                // 广告联盟类型枚举
                .ad_adn(toAdn(advertiser))
                // 是否需要上传价格
                .if_price(operate == UROIAdEnum.Operate.ad_show)
                .event_id_cp(adId)
                .ad_third_sdk_version(String.valueOf(adService.getSDKVersionCode()));

        // The ad SDK id is sent only as an MD5 hash, and only when it is non-empty.
        if (!TextUtils.isEmpty(adSdkId)) builder.statisticssdk_ad_id(com.obraren.sceneadsdk.base.utils.device.MD5Utils.MD5Encode(adSdkId));

        // Union type and price are set only for clicks and shows. A null or zero price is sent as
        // unknown_price with no price field; otherwise waterfall_target with the price as text,
        // for example 12.5 gives "12.5".
        if (operate == UROIAdEnum.Operate.ad_click || operate == UROIAdEnum.Operate.ad_show) {
            if (price == null || price == 0.0d) {
                builder.ad_union_type(UROIAdEnum.UnionType.unknown_price);
            } else {
                builder.ad_union_type(UROIAdEnum.UnionType.waterfall_target);
                builder.ad_price(String.valueOf(price));
            }
        }

        z0.AdEventReporter.onAdEvent(builder.build());
    }

    public void doAdClickStatistics(SceneAdRequest sceneAdRequest, String extraData, String adSource, int sdkType, @Nullable Map<String, Object> map, Map<String, Object> adParam) {
        AdEventStatistics.getInstance(appContext).adClicked(sceneAdRequest, extraData, adSource, sdkType, map, adParam);
    }

    public void doAdShowStatistics(SceneAdRequest sceneAdRequest, String extraData, String sdkName, int sdkType, @Nullable Map<String, Object> map, Map<String, Object> adParam) {
        AdEventStatistics.getInstance(appContext).adShowed(sceneAdRequest, extraData, sdkName, sdkType, map, adParam);
    }

    /**
     * Converts the map to a JSON body; a null map sends no parameters. If conversion fails, the
     * error is printed and the event is not sent.
     */
    public void doStatistics(String key, Map<?, ?> vals) {
        try {
            doStatistics(key, vals == null ? null : new JSONObject(vals));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares calendar dates in the device's default time zone. An activation at 23:59 yesterday
     * and a check at 00:01 today give false. The year is compared too, because DAY_OF_YEAR repeats
     * every year.
     */
    private boolean isActivatedToday(long activeTime) {
        Calendar activeCal = Calendar.getInstance();
        activeCal.setTimeInMillis(activeTime);

        Calendar now = Calendar.getInstance();

        return activeCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && activeCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Takes the entry point as an argument and leaves the value set by recordPageEnterFrom
     * untouched.
     */
    public void doPageShowStatistics(String pageName, String pageSource) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("sa_page", pageName);

            if (!TextUtils.isEmpty(pageSource)) {
                jo.put("sa_page_enter", pageSource);
            }

            doStatistics("SA_Launch", jo);
            com.obraren.sceneadsdk.statistics.third_party.ThirdPartyStatistics.getStatistics().execUpload(appContext, "SA_Launch", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the queue on first use; events keep their arrival order.
     */
    private void queueStatistic(String fireUp, JSONObject body) {
        if (pendingStatistics == null) {
            pendingStatistics = new ArrayList<>();
        }

        pendingStatistics.add(new PendingStatistic(fireUp, body));
    }

    private class PendingStatistic {
        String eventName;
        JSONObject params;

        public PendingStatistic(String eventName, JSONObject params) {
            this.eventName = eventName;
            this.params = params;
        }
    }

}
