// Stand-in for the Xiaomi push SDK: a push packet with its extras.
package com.xiaomi.xmpush.thrift;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {
    public String id;
    public Map<String, String> extras = new HashMap<String, String>();
}
