/*
 * Implements EventBus's SubscriberInfoIndex over a static map that no code here fills, so
 * getSubscriberInfo returns null for every class and this index supplies no subscriber methods.
 */
package eventindex;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送模块的 EventBus 订阅索引；推送模块自身没有 @Subscribe 方法，索引为空
 */
public class EventBusIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
