// Stand-in for the Xiaomi push SDK: kind of a server-sent config.
package com.xiaomi.xmpush.thrift;

public enum ConfigType {
    MISC_CONFIG(1),
    PLUGIN_CONFIG(2);

    private final int value;

    ConfigType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
