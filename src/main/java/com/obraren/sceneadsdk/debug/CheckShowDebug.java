/*
 * Runs SdkDebugChecker against the Activity, then shows its three result lists as three titled
 * groups on a debug page. Each CheckResult becomes one item whose title is the result's tag and
 * whose value is its message.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;

import com.obraren.debugtools.DebugTool;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItemCopyFac;
import com.obraren.sceneadsdk.debug.check.CheckResult;
import com.obraren.sceneadsdk.debug.check.SdkDebugChecker;

import java.util.List;

/**
 * 检查接入页：运行 SdkDebugChecker，按当前版本、最新版本、其他信息三组列出结果
 */
public class CheckShowDebug {

    private final Activity activity;

    public CheckShowDebug(Activity activity) {
        this.activity = activity;
    }

    public void showDebugPage() {
        SdkDebugChecker checker = SdkDebugChecker.create();
        // check must run before the getters below, since they read what the check collected.
        checker.check(activity);
        DebugTool.with(activity)
                .appendDebugModel(toDebugModel("当前接入信息", checker.getVersionInfo()))
                .appendDebugModel(toDebugModel("最新版本", checker.getNewVersionInfo()))
                .appendDebugModel(toDebugModel("其他信息", checker.getOtherInfo()))
                .show();
    }

    /**
     * Builds one titled group with one item per result, in list order. An empty list gives a group
     * with only a title.
     */
    private static DebugModel toDebugModel(String title, List<CheckResult> results) {
        DebugModel debugModel = DebugModel.newDebugModel(title);
        for (CheckResult result : results) {
            // Each anonymous item captures the loop's result, so every item shows its own entry.
            debugModel.appendItem(new DebugModelItemCopyFac().initializeItem(new DebugModelItemCopyFac.DebugModelItemCopy.ISettingCopy() {
                @Override
                public String defaultValue() {
                    return result.message;
                }

                @Override
                public String showTitle() {
                    // An entry without a tag gets an empty title.
                    return result.tag == null ? "" : result.tag;
                }
            }));
        }
        return debugModel;
    }
}
