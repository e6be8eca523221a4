/*
 * Defines the show and click events of a direct ad view.
 */
package reward;

/**
 * 直客广告视图的展示与点击
 */
public interface ViewAdEvents {

    interface Listener {
        void onAdClicked();

        void onShow();
    }
}
