/*
 * Builds an express content-feed ad view on the Baidu CpuAdView SDK in two stages. createAdView
 * returns an empty FrameLayout at once and starts a position-config fetch. When the fetch
 * succeeds, the inner BaiduConfigListener creates the CpuAdView with the returned ad id and adds
 * it to that container. The container and cpuAdView fields are the state shared by the two stages,
 * and the lifecycle and back-key methods do nothing until the CpuAdView exists. Click and
 * impression callbacks are forwarded to StatisticsManager, tagged with the ad id and the position.
 */
package com.obraren.sceneadsdk.baiducore;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.AppActivity;
import com.baidu.mobads.CpuAdView;
import com.baidu.mobads.nativecpu.CpuLpFontSize;
import com.baidu.mobads.production.cpu.CPUWebAdRequestParam;
import com.obraren.sceneadsdk.adcore.ad.controller.AdConfigController;
import com.obraren.sceneadsdk.adcore.ad.listener.AdConfigHandler;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.IConstants;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.view.IExpressAdView;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceStore;

public class BaiduExpressAdView implements IExpressAdView {

    private static final String TAG = "xmscenesdk_BaiDu_ExpressView";

    /**
     * Empty holder returned by createAdView; the CpuAdView is attached to it later, once the
     * config arrives.
     */
    private FrameLayout container;
    /**
     * Stays null until onGetConfigSuccess runs, so every lifecycle method checks it first.
     */
    private CpuAdView cpuAdView;

    @Override
    public View createAdView(Context context, ExpressAdConfig config) {
        // Falls back to the application context when the caller passes null, so the config fetch
        // and the container still get a Context.
        if (context == null) {
            context = SceneAdSdk.getApplication();
        }

        // Lock-screen display defaults to false without a config; the value is handed to
        // AppActivity before the fetch starts.
        boolean showLocked = false;
        if (config != null) {
            showLocked = config.isShowLocked();
        }
        AppActivity.canLpShowWhenLocked(showLocked);

        // 拉取位置配置
        String position = config == null ? "" : config.getPosition();
        AdConfigHandler listener = createConfigListener(position, config);
        listener.setTag(TAG);
        listener.defaultAd(getBaiduAppId());
        // The same position string is passed for both arguments; the handler wraps
        // BaiduConfigListener, whose onGetConfigSuccess builds the ad view.
        AdConfigController.getInstance(context).fetchPositionConfig(position, position, listener);

        // Returned empty; onGetConfigSuccess later adds the CpuAdView to it and takes its Context
        // from it.
        container = new FrameLayout(context);
        return container;
    }

    @Override
    public void destroy() {
        // Destroy, pause and resume reach the ad view only after onGetConfigSuccess has created
        // it; before that they do nothing.
        if (cpuAdView != null) {
            cpuAdView.onDestroy();
        }
    }

    @Override
    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        // Returns false while no ad view exists, which leaves the back key to the caller.
        if (cpuAdView != null) {
            return cpuAdView.onKeyBackDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void pause() {
        if (cpuAdView != null) {
            cpuAdView.onPause();
        }
    }

    @Override
    public void resume() {
        if (cpuAdView != null) {
            cpuAdView.onResume();
        }
    }

    private AdConfigHandler createConfigListener(String position, ExpressAdConfig config) {
        // Wraps the Baidu-specific callback in an AdConfigHandler keyed by the position, and sets
        // the log tag and the app id on it.
        BaiduConfigListener baiduConfigListener = new BaiduConfigListener(position, config);
        AdConfigHandler listener = new AdConfigHandler(position, baiduConfigListener);
        listener.setTag(TAG);
        listener.defaultAd(getBaiduAppId());
        return listener;
    }

    /**
     * Returns an empty string when SDK params are not set; a missing id is logged as an error but
     * is still returned, not rejected.
     */
    private static String getBaiduAppId() {
        SceneAdParams params = SceneAdSdk.getParams();
        String baiduAppId = params == null ? "" : params.getBaiduAppId();
        if (TextUtils.isEmpty(baiduAppId)) {
            LogUtils.loge(TAG, "没有配置百度appId");
        }
        return baiduAppId;
    }

    /**
     * Non-static inner class, so onGetConfigSuccess can assign the outer cpuAdView and read the
     * outer container; the request parameters are built once in the constructor.
     */
    private class BaiduConfigListener extends AdConfigHandler.SimpleConfigCallback {

        private final String position;
        private final StatisticsManager statistics;
        private final CPUWebAdRequestParam requestParam;
        private final ExpressAdConfig config;

        private BaiduConfigListener(String position, ExpressAdConfig config) {
            this.position = position;
            Application application = SceneAdSdk.getApplication();
            this.statistics = StatisticsManager.getIns(application);
            this.config = config;

            // 设置userId
            PreferenceStore preferences = new PreferenceStore(application, "xmsdk_outer_id");
            // Reuses a persisted user id when one exists; otherwise it generates one and saves it,
            // so later views send the same id.
            String userId = preferences.getString("outer_id");
            if (TextUtils.isEmpty(userId)) {
                // Worked example: a random UUID has 32 hex digits once its four dashes are
                // removed, and the first 16 of them are kept.
                userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                preferences.putString("outer_id", userId);
            }
            // 设置广告的字体大小和夜间模式
            boolean darkMode = false;
            if (config != null) {
                darkMode = config.isBaiDuDarkMode();
            }
            // Without a config a fixed default city is used; with one, the config's city is passed
            // unchanged.
            String localCity = config == null ? "广州" : config.getBaiDuLocalCity();
            // Font size is fixed at REGULAR; only the user id, dark mode and city vary.
            requestParam = new CPUWebAdRequestParam.Builder().setCustomUserId(userId)
                    .setLpFontSize(CpuLpFontSize.REGULAR)
                    .setLpDarkMode(darkMode)
                    .setCityIfLocalChannel(localCity)
                    .build();
        }

        @Override
        public void onGetConfigSuccess(String adId) {
            // Defaults to the recommend channel when no config is given.
            int adChannelId = config == null ? IConstants.BaiDuChannel.CHANNEL_RECOMMEND.getValue() : config.getBaiDuChannel();

            // Prefers the container's Context and falls back to the application when no container
            // exists.
            Context context = container == null ? SceneAdSdk.getApplication() : container.getContext();
            // The anonymous listener captures adId and position, so every statistics event carries
            // the ad id returned by the config fetch.
            cpuAdView = new CpuAdView(context, adId, adChannelId, requestParam, new CpuAdView.CpuAdViewInternalStatusListener() {

                /**
                 * 构建统计参数
                 * @return 统计参数
                 */
                private JSONObject buildStatisticsParams() {
                    // A JSONException is only logged, so the returned object may hold fewer than
                    // the four keys.
                    JSONObject statisticsParams = new JSONObject();
                    try {
                        statisticsParams.put("ad_type", 9);
                        statisticsParams.put("ad_source", "baidu");
                        statisticsParams.put("ad_source_id", adId);
                        statisticsParams.put("ad_placement", position);
                    } catch (JSONException e) {
                        LogUtils.loge(TAG, e);
                    }
                    return statisticsParams;
                }

                /**
                 * SDK请求广告失败，错误回调
                 */
                @Override
                public void loadDataError(String msg) {
                    // Load failures are only logged; no statistics event is recorded.
                    LogUtils.logd(TAG, "loadDataError: " + msg);
                }

                /**
                 * 广告被点击回调
                 */
                @Override
                public void onAdClick() {
                    LogUtils.logd(TAG, "onAdClick: ");
                    // Without a position no SceneAdRequest is built, so the click is logged and
                    // not counted; the other three reporting callbacks use the same guard.
                    if (TextUtils.isEmpty(position)) {
                        LogUtils.logd(TAG, "Bundle没有配置广告位position");
                        return;
                    }
                    // Ad clicks use the dedicated click statistic, while content clicks go through
                    // the generic doStatistics event.
                    statistics.doAdClickStatistics(new SceneAdRequest(position),
                            "baidu",
                            adId,
                            9, null, null);
                }

                /**
                 * 返回广告条目曝光数量
                 * @param adNums 条目数量
                 */
                @Override
                public void onAdImpression(String adNums) {
                    LogUtils.logd(TAG, "impressionAdNums =  " + adNums);
                    if (TextUtils.isEmpty(position)) {
                        LogUtils.logd(TAG, "Bundle没有配置广告位position");
                        return;
                    }

                    // The count arrives as a String and starts at 1, so a parse failure leaves it
                    // at 1.
                    int size = 1;
                    try{
                        size = Integer.parseInt(adNums);
                    }catch (Exception e){}

                    // Worked example: "3" records three show events, while "0", "-2" or unparsable
                    // text each record one.
                    if (size <= 0) {
                        size = 1;
                    }

                    for (int i = 0; i < size; i++) {
                        statistics.doAdShowStatistics(new SceneAdRequest(position),
                                "baidu", adId, 9, null, null);
                    }
                }

                /**
                 * 内容被点击回调
                 */
                @Override
                public void onContentClick() {
                    LogUtils.logd(TAG, "onContentClick: ");
                    if (TextUtils.isEmpty(position)) {
                        LogUtils.logd(TAG, "Bundle没有配置广告位position");
                        return;
                    }
                    statistics.doStatistics("content_click",
                            buildStatisticsParams());
                }

                /**
                 * 返回内容条目曝光数量
                 * @param contentNums 条目数量
                 */
                @Override
                public void onContentImpression(String contentNums) {
                    LogUtils.logd(TAG, "impressionContentNums =  " + contentNums);
                    if (TextUtils.isEmpty(position)) {
                        LogUtils.logd(TAG, "Bundle没有配置广告位position");
                        return;
                    }
                    // Unlike onAdImpression, the content count is not used: each callback sends
                    // exactly one content_show event.
                    statistics.doStatistics("content_show",
                            buildStatisticsParams());
                }
            });

            // The view is attached only when the container exists; otherwise it is created but not
            // shown.
            if (container != null) {
                container.addView(cpuAdView);
            }
        }

    }
}
