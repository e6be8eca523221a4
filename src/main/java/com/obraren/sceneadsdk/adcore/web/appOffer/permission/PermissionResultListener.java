/*
 * Callback that reports a permission request's outcome as two boxed, and so possibly null, Boolean
 * flags.
 */
package com.obraren.sceneadsdk.adcore.web.appOffer.permission;

public interface PermissionResultListener {
    void onResult(Boolean isGranted , Boolean shouldShowRequestPermissionRationale);
}
