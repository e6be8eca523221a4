/*
 * Detects the content module by loading its class by name. If the class is absent it records
 * not-integrated with the doc link; otherwise it records the version returned by the class's
 * getVersionName method, then the latest expected version.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ContentSdkChecker extends BaseChecker {

    ContentSdkChecker(BaseChecker parent) {
        super(parent);
    }

    @Override
    public void check(Context context) {
        final String name = "com.obraren.content.ContentSdk";

        Class<?> aClass = null;
        try {
            aClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            reportNotIntegrated(getName());
            return;
        }

        try {
            Method getVersionName = aClass.getDeclaredMethod("getVersionName");
            // Any reflection failure here only skips the version entry, and the latest-version
            // entry below is still added.
            Object o = getVersionName.invoke(aClass);
            addVersion(getName(), (String) o);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // 获取版本失败的话忽略
        }

        reportLatestVersion(getLatestVersion());
    }

    @Override
    String getName() {
        return "内容Sdk";
    }

    @Override
    String getDocUrl() {
        String urlString = "https://docs.example/docs/content-sdk";
        return urlString;
    }

    @Override
    String getLatestVersion() {
        return  "2.0.9.1";
    }
}
