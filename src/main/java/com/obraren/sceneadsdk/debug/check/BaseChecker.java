/*
 * Base for a tree of checkers in which only the root, built with a null parent, owns the three
 * result lists. Every add method on a child walks up the parent chain until it reaches that root,
 * so all checkers write into one shared set of lists. Subclasses implement check and getName, and
 * may override getDocUrl and getLatestVersion, whose values the report helpers put into messages.
 * readVersionInfo reads version constants by reflection.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.VersionHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

abstract class BaseChecker {

    private final BaseChecker parent;

    /**
     * These are null on every non-root checker, so read them only on the root.
     */
    List<CheckResult> versionInfo;
    List<CheckResult> newVersionInfo;
    List<CheckResult> otherInfo;

    BaseChecker(BaseChecker parent) {
        this.parent = parent;

        if (parent == null) {
            // 如果parent为空说明，自己本身就是root
            versionInfo = new ArrayList<>();
            newVersionInfo = new ArrayList<>();
            otherInfo = new ArrayList<>();
        }
    }

    /**
     * 返回当前的模块名称
     */
    abstract String getName();

    String getDocUrl() {
        return "";
    }

    String getLatestVersion() {
        return "";
    }

    /**
     * Entries added without a code keep code Integer.MIN_VALUE, which marks them as unscored.
     */
    void addOther(String tag, String message) {
        if (this.parent == null) {
            CheckResult checkResult = new CheckResult();
            checkResult.tag = tag;
            checkResult.message = message;
            otherInfo.add(checkResult);
        } else {
            parent.addOther(tag, message);
        }
    }

    void addNewVersion(String tag, String message) {
        if (this.parent == null) {
            CheckResult checkResult = new CheckResult();
            checkResult.tag = tag;
            checkResult.message = message;
            newVersionInfo.add(checkResult);
        } else {
            parent.addNewVersion(tag, message);
        }
    }

    void addVersion(String tag, String message) {
        if (this.parent == null) {
            CheckResult checkResult = new CheckResult();
            checkResult.tag = tag;
            checkResult.message = message;
            versionInfo.add(checkResult);
        } else {
            parent.addVersion(tag, message);
        }
    }

    void addOther(String tag, int code, String message) {
        if (this.parent == null) {
            CheckResult checkResult = new CheckResult();
            checkResult.tag = tag;
            checkResult.code = code;
            checkResult.message = message;
            otherInfo.add(checkResult);
        } else {
            parent.addOther(tag, code, message);
        }
    }

    void reportLatestVersion(String latestVersion) {
        // An empty latest version records nothing; otherwise a non-empty doc link is appended
        // after ", 详情 ".
        if (TextUtils.isEmpty(latestVersion)) {
            return;
        }
        if (TextUtils.isEmpty(getDocUrl())) {
            addNewVersion(getName(), latestVersion);
        } else {
            addNewVersion(getName(), latestVersion + ", 详情 " + getDocUrl());
        }
    }


    /**
     * Records under the given name rather than getName, so callers choose the label.
     */
    void reportNotIntegrated(String moduleName) {
        if (TextUtils.isEmpty(getDocUrl())) {
            addVersion(moduleName, "未接入");
        } else {
            addVersion(moduleName, "未接入, 详情 " + getDocUrl());
        }
    }

    /**
     * Loads the named class and reads its static VERSION_CODE and VERSION_NAME fields. Any
     * exception, such as a missing class, a missing field or a wrong field type, returns null,
     * which callers treat as not integrated.
     */
    VersionHelper.Version readVersionInfo(String className) {
        VersionHelper.Version versionInfo = new VersionHelper.Version();

        try {
            Class<?> aClass = Class.forName(className);
            Field versionCode = aClass.getDeclaredField("VERSION_CODE");
            Field versionName = aClass.getDeclaredField("VERSION_NAME");
            versionCode.setAccessible(true);
            versionName.setAccessible(true);
            Object cod = versionCode.get(null);
            Object name = versionName.get(null);
            versionInfo.mVersionCode = (Integer) cod;
            versionInfo.mVersionName = (String) name;
            return versionInfo;
        } catch (Exception ignored) {
            // 找不到说明没接入
            return null;
        }
    }

    public abstract void check(Context context);

}
