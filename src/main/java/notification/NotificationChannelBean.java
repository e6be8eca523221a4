/*
 * Holds the fixed settings of one notification channel, set in the constructor and never changed
 * afterwards.
 */
package notification;

/**
 * 通知渠道的 id、名称与重要程度（NotificationManager.IMPORTANCE_*）
 */
public class NotificationChannelBean {

    private final String channelId;
    private final String channelName;
    private final int importance;

    public NotificationChannelBean(String channelId, String channelName, int importance) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.importance = importance;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getImportance() {
        return importance;
    }
}
