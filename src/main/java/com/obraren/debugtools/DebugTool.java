/*
 * Entry point that returns the shared DebugToolManager with its group list already emptied.
 */
package com.obraren.debugtools;

import android.content.Context;

public class DebugTool {

    /**
     * 对界面进行初始化
     */
    public static DebugToolManager with (Context context) {
        return DebugToolManager.getInstance(context).clear();
    }
}
