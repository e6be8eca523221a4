package events;

/**
 * 应用从后台回到前台，需要再展示开屏广告
 */
public class ShowStartAdEvent {
}
