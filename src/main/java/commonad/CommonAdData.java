/*
 * Describes one ad's title, subtitle, button text, icon and banner URLs, and whether it is a
 * download ad. The listener has one callback for a show and one for a click.
 */
package commonad;

import android.view.View;

/**
 * 通用广告（commonad）的一条广告：素材与交互。registerView 绑定展示它的视图，展示与点击经 listener 回调
 */
public interface CommonAdData {

    String getTitle();

    String getSubTitle();

    String getBtnText();

    String getIconUrl();

    String getBannerUrl();

    boolean isDownLoad();

    void registerView(View view, InteractionListener listener);

    interface InteractionListener {

        void onAdClicked();

        void onShow();
    }
}
