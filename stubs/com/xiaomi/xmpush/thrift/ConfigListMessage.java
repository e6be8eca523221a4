// Stand-in for the Xiaomi push SDK: full config list message.
package com.xiaomi.xmpush.thrift;

import java.util.List;

public class ConfigListMessage {
    public List<ConfigItem> configItems;

    public ConfigListMessage(List<ConfigItem> configItems) {
        this.configItems = configItems;
    }

    public List<ConfigItem> getConfigItems() {
        return configItems;
    }
}
