/*
 * Keeps a set of registered activity-entrance names. When checkActivity gets a name that is empty
 * or was never passed to register, it logs a warning built from a string resource; it does not
 * block or throw. The singleton is created lazily without locking, and the set is a plain HashSet
 * with no synchronization.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.BaseApplicationProxy;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 校验ActivityEntrance合法性工具类
 */
class ActivityEntranceChecker {

    private static ActivityEntranceChecker instance;

    private final Set<String> validNames = new HashSet<>();

    private ActivityEntranceChecker() {
    }

    static ActivityEntranceChecker getInstance() {
        if (instance == null) {
            instance = new ActivityEntranceChecker();
        }
        return instance;
    }

    private void logInvalid(String invalidName) {
        LogUtils.logw(null, invalidName);
    }

    private boolean isValid(String entranceName) {
        if (TextUtils.isEmpty(entranceName)) {
            return false;
        }

        return validNames.contains(entranceName);
    }

    void checkActivity(String activityEntrance) {
        Context context = BaseApplicationProxy.getContext();
        if (!isValid(activityEntrance)) {
            // The resource string is formatted with the rejected name as its argument.
            logInvalid(context.getResources().getString(R.string.activity_show_invalid_activity, activityEntrance));
        }
    }

    void register(String activityEntrance) {
        // Registering the same name twice has no extra effect, because the set keeps one copy.
        validNames.add(activityEntrance);
    }
}
