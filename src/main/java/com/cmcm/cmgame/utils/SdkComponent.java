package com.cmcm.cmgame.utils;

import android.content.Context;

/**
 * What the SDK's parts take from their host.
 */
public interface SdkComponent {
    Context getContext();
}
