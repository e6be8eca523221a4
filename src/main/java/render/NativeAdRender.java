/*
 * Describes a native ad template for the ad SDK's NativeDataView. It gives the views the ad fills:
 * container, banner, icon, title, description, button, tag, close. It also has switches for
 * download guidance, height wrapping and a marquee.
 */
package render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.view.NativeDataView;

/**
 * 原生广告模板：模板的各个视图，以及把广告数据显示到模板上
 */
public interface NativeAdRender extends NativeDataView {

    void setEnableDownloadGuide(boolean enable);

    void setWrapHeight(boolean wrapHeight);

    <T extends ViewGroup> T getAdContainer();

    int getAdContainerLayout();

    View getClickView();

    ViewGroup getBannerContainer();

    TextView getDesTV();

    ImageView getIconIV();

    ImageView getBannerIV();

    TextView getBtnTV();

    TextView getAdTitleTV();

    Context getContext();

    ImageView getAdTagIV();

    void setDisplayMarquee(boolean displayMarquee);

    View getCloseBtn();
}
