/*
 * Defines a callback that receives either a non-null identifier string or an integer error code.
 */
package com.obraren.base.utils;

import androidx.annotation.NonNull;

public class OaidUtils {

    /**
     * OAID 获取结果
     */
    public interface OaidCallback {
        void OnOAIDAvalid(@NonNull String oaid);

        void OnError(int error);
    }
}
