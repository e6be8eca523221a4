// Stand-in for the Xiaomi push SDK: value type of a config item.
package com.xiaomi.xmpush.thrift;

public enum ConfigValueType {
    INT(1),
    LONG(2),
    STRING(3),
    BOOLEAN(4);

    private final int value;

    ConfigValueType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ConfigValueType findByValue(int value) {
        for (ConfigValueType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
