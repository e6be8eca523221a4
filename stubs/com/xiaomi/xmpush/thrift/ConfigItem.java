// Stand-in for the Xiaomi push SDK: one config entry (key, value type, value).
package com.xiaomi.xmpush.thrift;

public class ConfigItem {
    public int key;
    public int type;
    public boolean isDefault;
    public Object value;

    public ConfigItem(int key, ConfigValueType type, Object value) {
        this.key = key;
        this.type = type.getValue();
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public int getIntValue() {
        return (Integer) value;
    }

    public long getLongValue() {
        return (Long) value;
    }

    public String getStringValue() {
        return (String) value;
    }

    public boolean getBoolValue() {
        return (Boolean) value;
    }
}
