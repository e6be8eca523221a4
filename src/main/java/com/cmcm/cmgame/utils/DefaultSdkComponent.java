package com.cmcm.cmgame.utils;

import android.content.Context;

/**
 * Used until initCmGameSdk installs a ContextProvider: the context held in SdkGlobals, if any.
 */
public class DefaultSdkComponent implements SdkComponent {
    @Override
    public Context getContext() {
        return SdkGlobals.getContext();
    }
}
