/*
 * Orders messages newest first by time, and higher id first on ties; for example times 5 and 9 put
 * the 9 message first.
 */
package com.obraren.vipgift.push.data;

import java.util.Comparator;

/**
 * 消息排序：新消息在前，同一时间按id倒序
 */
public class MessageComparator implements Comparator<MessageInfo> {

    @Override
    public int compare(MessageInfo o1, MessageInfo o2) {
        int result = Long.compare(o2.getTime(), o1.getTime());
        if (result == 0) {
            result = Long.compare(o2.getId(), o1.getId());
        }
        return result;
    }
}
