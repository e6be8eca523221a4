/*
 * Holds one report entry: a tag, a message and an optional score code.
 */
package com.obraren.sceneadsdk.debug.check;

public class CheckResult {
    /**
     * 当前条目的标签
     */
    public String tag;

    /**
     * 当前模块的评分，未评分时为 Integer.MIN_VALUE
     */
    public int code = Integer.MIN_VALUE;

    /**
     * 当前条目的值
     */
    public String message;

}
