package com.cmcm.cmgame.utils;

public class SdkComponentHolder {

    private static SdkComponent component = new DefaultSdkComponent();


    public static void setComponent(SdkComponent value) {
        component = value;
    }

    public static SdkComponent getComponent() {
        return component;
    }
}
