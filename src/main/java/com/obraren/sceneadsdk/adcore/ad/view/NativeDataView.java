/*
 * Contract for a view that receives a native ad's data.
 */
package com.obraren.sceneadsdk.adcore.ad.view;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

public interface NativeDataView {

    void setNativeDate(NativeAd<?> nativeAd);
}
