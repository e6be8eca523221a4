/*
 * Turns a position config result into a single ad id for a SimpleConfigCallback. On success, the
 * first config entry's ad id is passed on. A failed request or an empty config goes through fail,
 * which uses the fallback id from defaultAd when one is set. Every listener call goes through
 * ThreadUtils.runInUIThread.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import thread.ThreadUtils;

/**
 * 广告配置处理回调
 *
 */
public final class AdConfigHandler implements AdConfigCallback {

    private final String sceneAdId;
    private String tag;

    /**
     * Read inside the posted runnable, so the value that counts is the one set when that runnable
     * runs.
     */
    private String defaultAdId;

    private final SimpleConfigCallback listener;

    public AdConfigHandler(String sceneAdId, SimpleConfigCallback listener) {
        this.sceneAdId = sceneAdId;
        this.listener = listener;
    }

    /**
     * 添加兜底的广告id，当广告配置请求失败时走兜底
     *
     * @param defaultAdId 广告id
     */
    public void defaultAd(String defaultAdId) {
        this.defaultAdId = defaultAdId;
    }

    @Override
    public void onGetConfigFail(final int code, final String msg) {
        LogUtils.loge(tag, sceneAdId + msg);
        // Logging and statistics happen even when no listener is set.
        StatisticsManager.getIns(SceneAdSdk.getApplication()).doAdErrorStat(3, sceneAdId, "", "", msg);
        fail(code, msg);
    }

    @Override
    public void onGetConfigSuccess(PositionConfigBean positionConfigBean) {
        // A null bean, a null config list or an empty one counts as a failure with code -1, so the
        // fallback id can still apply.
        if (positionConfigBean == null || positionConfigBean.getAdConfig() == null || positionConfigBean.getAdConfig().isEmpty()) {
            LogUtils.loge(tag, sceneAdId + "广告配置下发数据为空");
            fail(-1, "广告配置下发数据为空");
            return;
        }

        LogUtils.logd(tag, sceneAdId + "广告配置请求成功");
        LogUtils.logd(tag, sceneAdId + "广告配置数组:" + positionConfigBean.getAdConfig().toString());

        // 代码走到这就是广告配置加载成功了
        final String adId = positionConfigBean.getAdConfig().get(0).getAdId();
        // Only the first entry is used: for entries with ids a and b, the listener gets a.
        if (listener != null) {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    listener.onGetConfigSuccess(adId);
                }
            });
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private void fail(final int code, final String msg) {
        if (listener == null) {
            return;
        }

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // When a fallback id is set, the listener gets onGetConfigSuccess with that id
                // instead of the failure.
                if (TextUtils.isEmpty(defaultAdId)) {
                    listener.onGetConfigFail(code, msg);
                } else {
                    listener.onGetConfigSuccess(defaultAdId);
                }

            }
        });
    }

    public abstract static class SimpleConfigCallback implements AdConfigCallback {

        /**
         * The bean overload is final and empty, so subclasses receive only the String ad id.
         * Failures are ignored unless onGetConfigFail is overridden.
         */
        @Override
        @Deprecated
        public final void onGetConfigSuccess(PositionConfigBean positionConfigBean) {
        }

        public abstract void onGetConfigSuccess(String adId);

        @Override
        public void onGetConfigFail(int errCode, String errMsg) {
        }
    }
}
