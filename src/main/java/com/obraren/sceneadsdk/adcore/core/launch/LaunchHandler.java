/*
 * Chain of responsibility for launch content: each handler tries doLaunchSelf, and when that
 * returns false, doLaunch passes the same content to the next handler set through
 * setNextLaunchHandle.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

/**
 * 启动处理链的一环：自己能处理的类型自己打开，其余交给下一个
 */
public abstract class LaunchHandler {

    private LaunchHandler nextLaunchHandle;

    public void setNextLaunchHandle(LaunchHandler nextLaunchHandle) {
        this.nextLaunchHandle = nextLaunchHandle;
    }

    /**
     * @return true 已被处理
     */
    public boolean doLaunch(Context context, String content) {
        if (doLaunchSelf(context, content)) {
            return true;
        }
        // The last handler, which has no next handler, returns false.
        return nextLaunchHandle != null && nextLaunchHandle.doLaunch(context, content);
    }

    public abstract boolean doLaunchSelf(Context context, String content);
}
