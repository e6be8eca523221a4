/*
 * Checks the support module service: an EmptyService records not-integrated. Otherwise it records
 * the version from the module's BuildConfig, when that can be read, and then the latest expected
 * version.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.VersionHelper;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ModuleService;

final class SupportSdkChecker extends BaseChecker {

    SupportSdkChecker(BaseChecker parent) {
        super(parent);
    }

    @Override
    public void check(Context context) {
        ISupportService service = ModuleService.getService(ISupportService.class);
        if (service instanceof ISupportService.EmptyService) {
            reportNotIntegrated(getName());
            return;
        }

        VersionHelper.Version obj = readVersionInfo("com.obraren.sceneadsdk.support.BuildConfig");
        if (obj != null) {
            addVersion(getName(), obj.mVersionName);
        }

        // There is no getDocUrl override, so the base empty link leaves both the not-integrated
        // and the latest-version messages without a details suffix.
        reportLatestVersion(getLatestVersion());
    }

    @Override
    String getName() {
        return "场景Sdk";
    }

    @Override
    String getLatestVersion() {
        return "2.1.1.1";
    }
}
