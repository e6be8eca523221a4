/*
 * Holds a version code and name as public fields, with a getter only for the name.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 广告源模块的版本信息
 */
public class VersionHelper {

    public static class Version {

        public int mVersionCode;

        public String mVersionName;

        public String getVersionName() {
            return mVersionName;
        }
    }
}
