/*
 * Parsed form of a launch request: fastjson maps the JSON keys "type" and "param" onto these
 * fields, and type selects the page handler.
 */
package com.obraren.business.scenead;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 功能描述：打开的参数实体类
 */
public class LaunchParam {
    @JSONField(name = "type")
    public String type;

    @JSONField(name = "param")
    public JSONObject param;
}
