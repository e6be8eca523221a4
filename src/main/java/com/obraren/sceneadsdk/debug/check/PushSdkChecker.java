/*
 * Checks the push module service: an EmptyService records not-integrated with the doc link.
 * Otherwise it records the version read from the module's BuildConfig, then the latest expected
 * version.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.VersionHelper;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ModuleService;

final class PushSdkChecker extends BaseChecker {

    PushSdkChecker(BaseChecker parent) {
        super(parent);
    }

    @Override
    public void check(Context context) {
        IJPushService service = ModuleService.getService(IJPushService.class);
        if (service instanceof IJPushService.EmptyService) {
            reportNotIntegrated(getName());
            return;
        }

        VersionHelper.Version obj = readVersionInfo("com.obraren.sceneadsdk.jpush.BuildConfig");
        // A null read, such as a missing BuildConfig class or field, skips the version entry, but
        // the latest-version entry is still added.
        if (obj != null) {
            addVersion(getName(), obj.mVersionName);
        }

        reportLatestVersion(getLatestVersion());
    }

    @Override
    String getName() {
        return "推送Sdk";
    }

    @Override
    String getDocUrl() {
        return "http://wiki.example/confluence/pages/viewpage.action?pageId=44350235";
    }

    @Override
    String getLatestVersion() {
        return "2.0.3";
    }
}
