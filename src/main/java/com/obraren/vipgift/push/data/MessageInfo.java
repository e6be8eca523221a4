/*
 * Plain data holder for one push message: Lombok supplies getters, setters and toString, and each
 * field maps to a column of the message table, with id mapping to _id.
 */
package com.obraren.vipgift.push.data;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 推送消息，对应数据库表 message 的一行
 */
@Getter
@Setter
@ToString
public class MessageInfo {

    /**
     * 没有指定用户的消息，所有用户可见
     */
    public static final String USERID_FOR_ALL = "userid_for_all";

    /**
     * Stays 0 until set from a database row, and serves as the key for update and delete.
     */
    private long id;
    private String serverId;
    private String title;
    private String content;
    private String titleNew;
    private String contentNew;
    private String userId;
    private long time;
    private String responseParams;
    private int notifyType;
    private int passThrough;
    private int clientStat;
    private int msgStyle;
    private String iconUrl;
    private String arriveVoice;

    /**
     * 复制除id以外的所有字段
     */
    public void copyMessageInfo(MessageInfo other) {
        // Keeping id lets a stored row be refreshed: copy the new content into the stored object,
        // then update it by its unchanged id.
        serverId = other.serverId;
        title = other.title;
        content = other.content;
        titleNew = other.titleNew;
        contentNew = other.contentNew;
        userId = other.userId;
        time = other.time;
        responseParams = other.responseParams;
        notifyType = other.notifyType;
        passThrough = other.passThrough;
        clientStat = other.clientStat;
        msgStyle = other.msgStyle;
        iconUrl = other.iconUrl;
        arriveVoice = other.arriveVoice;
    }
}
