package com.obraren.sceneadsdk.csjcore;

public final class BuildConfig {
    public static final int VERSION_CODE = 612;
    public static final String VERSION_NAME = "2.1.2";
}
