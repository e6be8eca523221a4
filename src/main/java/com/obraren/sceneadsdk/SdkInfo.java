/*
 * Compile-time constants that describe this library: its package name, build type, debug flag and
 * version code and name.
 */
package com.obraren.sceneadsdk;

public final class SdkInfo {

    public static final String LIBRARY_PACKAGE_NAME = "com.obraren.sceneadsdk";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 612;
    public static final String VERSION_NAME = "2.1.2";
}
