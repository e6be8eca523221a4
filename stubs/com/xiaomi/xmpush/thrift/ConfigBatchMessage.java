// Stand-in for the Xiaomi push SDK: config message carrying several versions.
package com.xiaomi.xmpush.thrift;

import java.util.List;

public class ConfigBatchMessage {
    public List<ConfigVersion> configVersions;

    public ConfigBatchMessage(List<ConfigVersion> configVersions) {
        this.configVersions = configVersions;
    }

    public List<ConfigVersion> getConfigVersions() {
        return configVersions;
    }
}
