/*
 * Holds one process-wide SdkComponent and hands out its Context. It starts as DefaultSdkComponent,
 * and setComponent replaces it for all later calls.
 */
package com.cmcm.cmgame.utils;

public class ContextHolder {

    private static SdkComponent component = new DefaultSdkComponent();


    /**
     * Passing null makes every later getContext call throw NullPointerException.
     */
    public static void setComponent(SdkComponent value) {
        component = value;
    }

    public static SdkComponent getComponent() {
        return component;
    }

    public static android.content.Context getContext() {
        return component.getContext();
    }
}
