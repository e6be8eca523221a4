/*
 * Defines the show, click and close events of the direct reward feed page.
 */
package reward;

/**
 * 直客奖励信息流页面的事件
 */
public interface FeedAd {

    interface EventListener {
        void onShow();

        void onClick();

        void onClose();
    }
}
