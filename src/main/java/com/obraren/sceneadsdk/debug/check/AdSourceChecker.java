/*
 * Checks each CheckAdType constant for an integrated module by reading its version constants
 * through readVersionInfo, and records either the found version or a not-integrated entry, plus
 * the type's expected version, all through the parent chain. It ends with one scored entry: 100
 * when every source was found, otherwise -1 with advice naming each missing module.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.VersionHelper;

import java.util.Arrays;
import java.util.List;

class AdSourceChecker extends BaseChecker {

    private final List<CheckAdType> checkAdTypes = Arrays.asList(CheckAdType.values());

    AdSourceChecker(BaseChecker parent) {
        super(parent);
    }

    @Override
    public void check(Context context) {
        StringBuilder notIntegratedAdSources = new StringBuilder();

        for (CheckAdType checkAdType : checkAdTypes) {
            VersionHelper.Version versionInfo = readVersionInfo(checkAdType.getFileName());

            String moduleName = checkAdType.getName() + "Sdk";
            if (versionInfo == null) {
                reportNotIntegrated(moduleName);
                // Each miss appends advice with a trailing comma, so two misses give
                // "建议接入XSdk,建议接入YSdk,".
                notIntegratedAdSources.append("建议接入").append(moduleName).append(',');
            } else {
                addVersion(moduleName, versionInfo.getVersionName());
            }

            String version = checkAdType.getVersion();
            // A type with an empty version adds only what was found.
            if (TextUtils.isEmpty(version)) {
                continue;
            }
            addNewVersion(moduleName, version);
        }

        if (TextUtils.isEmpty(notIntegratedAdSources)) {
            addOther("广告模块", 100,"接入全部广告源");
        } else {
            // Drops the last comma left by the loop.
            addOther("广告模块", -1, notIntegratedAdSources.substring(0, notIntegratedAdSources.length() - 1));
        }
    }

    @Override
    String getName() {
        return null;
    }

}
