/*
 * Root checker that owns the shared result lists, runs each child checker in the order it was
 * registered, and then logs the results. check runs only in debug builds, after full
 * initialization or pre-initialization, and in the main process; if any condition fails it returns
 * before any child runs. The lists are never cleared, so results pile up across calls, and the
 * getters return the same live lists.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SdkDebugChecker extends BaseChecker {

    private final List<BaseChecker> checkers = new ArrayList<>();

    /**
     * Passing null makes this the root, so its lists exist before the children that forward to it
     * are created.
     */
    private SdkDebugChecker() {
        super(null);

        // 内容sdk
        checkers.add(new ContentSdkChecker(this));
        checkers.add(new SupportSdkChecker(this));
        checkers.add(new LockScreenChecker(this));
        checkers.add(new PushSdkChecker(this));
        checkers.add(new AdSourceChecker(this));
        checkers.add(new NoopChecker(this));
    }

    public static SdkDebugChecker create() {
        return new SdkDebugChecker();
    }

    void printResults() {
        LogUtils.logd("scene_checkResult", "===== 当前接入信息 =====");
        for (CheckResult item : versionInfo) {
            // An empty tag prints the message alone; otherwise the tag is joined to the message.
            if (TextUtils.isEmpty(item.tag)) {
                LogUtils.logd("scene_checkResult", item.message);
            } else {
                LogUtils.logd("scene_checkResult", item.tag + "当前版本:" + item.message);
            }
        }

        // Entries still at Integer.MIN_VALUE are unscored settings and print here; scored entries
        // print in the next section.
        LogUtils.logd("scene_check", "===== 其他配置信息 =====");
        for (CheckResult item : otherInfo) {
            if (item.code != Integer.MIN_VALUE) {
                continue;
            }
            if (TextUtils.isEmpty(item.tag)) {
                LogUtils.logd("scene_check", item.message);
            } else {
                LogUtils.logd("scene_check", item.tag + ":" + item.message);
            }
        }


        LogUtils.logd("scene_checkResult", "===== 模块评价 =====");
        for (CheckResult item : otherInfo) {
            if (item.code == Integer.MIN_VALUE) {
                continue;
            }
            if (TextUtils.isEmpty(item.tag)) {
                LogUtils.logd("scene_checkResult", item.message);
            } else {
                LogUtils.logd("scene_checkResult", item.tag + ":" + item.message);
            }
        }


    }

    @Override
    public void check(Context context) {
        if (!SceneAdSdk.isDebug()) {
            return;
        }

        if (!SceneAdSdk.hasSdkInit() && !SceneAdSdk.isOnlyPreInit()) {
            // 未初始化不进行检测
            return;
        }

        if (!SceneAdSdk.isMainProcess(context)) {
            // 非主进程不进行检测
            return;
        }

        for (BaseChecker checker : checkers) {
            // Children append through their parent chain into this checker's lists, so printing
            // must come after this loop.
            checker.check(context);
        }

        printResults();
    }

    @Override
    String getName() {
        return null;
    }

    public List<CheckResult> getNewVersionInfo() {
        return newVersionInfo;
    }

    public List<CheckResult> getOtherInfo() {
        return otherInfo;
    }


    public List<CheckResult> getVersionInfo() {
        return versionInfo;
    }
}
