package com.obraren.base.orderjson;

import org.json.JSONObject;

/**
 * 按放入顺序输出字段的json对象（org.json的JSONObject本身按插入顺序保存）
 */
public class OrderJsonObject extends JSONObject {
}
