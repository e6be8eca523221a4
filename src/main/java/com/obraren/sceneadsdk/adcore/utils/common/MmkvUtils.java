/*
 * Thin pass-through that returns the MMKV instance BaseMmkvUtils gives for the ID.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import com.tencent.mmkv.MMKV;

public class MmkvUtils {

    public static MMKV mmkvWithID(String mmapID) {
        return com.obraren.sceneadsdk.base.utils.BaseMmkvUtils.mmkvWithID(mmapID);
    }
}
