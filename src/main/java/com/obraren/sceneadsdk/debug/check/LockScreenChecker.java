/*
 * Checks the lock-screen module service: an EmptyService means not integrated. Otherwise it
 * records whether the module is enabled and, if so, whether a lock-screen content id is
 * configured. Each path writes plain unscored entries followed by one scored entry, which is 100
 * only when the module is enabled and has a content id, and -1 otherwise.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.services.IModuleLSService;
import com.obraren.sceneadsdk.base.services.ModuleService;

final class LockScreenChecker extends BaseChecker {

    LockScreenChecker(BaseChecker parent) {
        super(parent);
    }

    @Override
    public void check(Context context) {
        IModuleLSService moduleService = ModuleService.getService(IModuleLSService.class);
        // Returning here skips every other entry, so an absent module gets no score.
        if (moduleService instanceof IModuleLSService.EmptyService) {
            // 首先判断是否引入
            reportNotIntegrated(getName());
            return;
        }

        // 是否开启了锁屏
        if (moduleService.isEnable()) {
            addOther("锁屏设置", "开启");

            //是否配置了锁屏内容id
            SceneAdParams params = SceneAdSdk.getParams();
            // Null params count as an empty id, so the module is scored -1 as unconfigured.
            String lockScreenContentId = params == null ? "" : params.getLockScreenContentId();
            if (TextUtils.isEmpty(lockScreenContentId)) {
                addOther("锁屏内容Id", "未配置");
                addOther("锁屏模块", -1,"开启了但未配置内容Id,建议配置");
            } else {
                addOther("锁屏内容Id", lockScreenContentId);
                addOther("锁屏模块", 100,"完整性验证通过");
            }
        } else {
            addOther("锁屏设置", "关闭");
            addOther("锁屏模块", -1,"没有开启,建议确认是否关闭锁屏");
        }
    }

    @Override
    String getName() {
        return "锁屏Sdk";
    }

    @Override
    String getDocUrl() {
        return "http://wiki.example/confluence/pages/viewpage.action?pageId=44359768";
    }

    @Override
    String getLatestVersion() {
        return "2.1.0";
    }
}
