/*
 * An immutable one-flag event; the flag is fixed at construction.
 */
package event;

/**
 * 开屏被覆盖广告事件：overlayAd 为 true 时开屏不展示自己的广告
 */
public class OverlayAdEvent {

    public final boolean overlayAd;

    public OverlayAdEvent(boolean overlayAd) {
        this.overlayAd = overlayAd;
    }
}
