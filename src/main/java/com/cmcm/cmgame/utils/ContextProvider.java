/*
 * Wraps the Context given at construction and returns that same object on every call.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;

public class ContextProvider implements SdkComponent {
    private final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
