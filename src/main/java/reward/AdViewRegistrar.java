/*
 * Binds a direct-sale ad's plan to a view. A click reports to the listener and then opens the
 * plan's launch route when one is set. Showing is reported once, either at once if the view is
 * already in a window or on its first attach.
 */
package reward;

import android.text.TextUtils;
import android.view.View;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchHelper;

/**
 * 直客广告的视图绑定：视图显示在窗口上时报展示，点击时报点击并打开广告的落地资源
 */
public class AdViewRegistrar {

    private final AdPlanDto adPlanDto;

    public AdViewRegistrar(AdPlanDto adPlanDto) {
        this.adPlanDto = adPlanDto;
    }

    public void registerView(final View view, final ViewAdEvents.Listener listener) {
        // This replaces any click listener already set on the view.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
            // The click is reported even when there is no plan, resource or launch string to open.
            if (adPlanDto != null && adPlanDto.getResourceDto() != null
                    && !TextUtils.isEmpty(adPlanDto.getResourceDto().getLaunch())) {
                LaunchHelper.launch(v.getContext(), adPlanDto.getResourceDto().getLaunch());
            }
        });
        // Without a listener nothing is reported, but the click still opens the launch route.
        if (listener == null) {
            return;
        }
        if (view.isAttachedToWindow()) {
            listener.onShow();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removing itself first makes onShow fire once even if the view is attached
                    // again later.
                    v.removeOnAttachStateChangeListener(this);
                    listener.onShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
