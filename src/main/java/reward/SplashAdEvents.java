/*
 * Defines the direct splash ad's events: show, click, skip, time over and close.
 */
package reward;

/**
 * 直客开屏的事件
 */
public interface SplashAdEvents {

    interface Listener {
        void onShow();

        void onClick();

        void onAdSkip();

        void onAdTimeOver();

        void onClose();
    }
}
