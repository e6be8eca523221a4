/*
 * Declares the lifecycle of a feed-style ad view: create it from a context and a config, forward
 * pause, resume and back-key events, then destroy it. ExpressAdConfig is a plain mutable set of
 * settings passed to createAdView. Until it is set, each field keeps the Java default: null
 * strings, false flags and channel 0.
 */
package com.obraren.sceneadsdk.base.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * 内容信息流广告视图
 */
public interface IExpressAdView {

    View createAdView(Context context, ExpressAdConfig config);

    void destroy();

    boolean onKeyBackDown(int keyCode, KeyEvent event);

    void pause();

    void resume();

    /**
     * 信息流广告的配置
     */
    class ExpressAdConfig {

        private String position;
        private boolean showLocked;
        private boolean baiDuDarkMode;
        private String baiDuLocalCity;
        private int baiDuChannel;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public boolean isShowLocked() {
            return showLocked;
        }

        public void setShowLocked(boolean showLocked) {
            this.showLocked = showLocked;
        }

        public boolean isBaiDuDarkMode() {
            return baiDuDarkMode;
        }

        public void setBaiDuDarkMode(boolean baiDuDarkMode) {
            this.baiDuDarkMode = baiDuDarkMode;
        }

        public String getBaiDuLocalCity() {
            return baiDuLocalCity;
        }

        public void setBaiDuLocalCity(String baiDuLocalCity) {
            this.baiDuLocalCity = baiDuLocalCity;
        }

        public int getBaiDuChannel() {
            return baiDuChannel;
        }

        public void setBaiDuChannel(int baiDuChannel) {
            this.baiDuChannel = baiDuChannel;
        }
    }
}
