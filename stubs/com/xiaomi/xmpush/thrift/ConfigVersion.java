// Stand-in for the Xiaomi push SDK: a versioned batch of config items of one type.
package com.xiaomi.xmpush.thrift;

import java.util.List;

public class ConfigVersion {
    public int version;
    public ConfigType type;
    public List<ConfigItem> configItems;

    public ConfigVersion(ConfigType type, int version, List<ConfigItem> configItems) {
        this.type = type;
        this.version = version;
        this.configItems = configItems;
    }

    public int getVersion() {
        return version;
    }

    public ConfigType getType() {
        return type;
    }
}
