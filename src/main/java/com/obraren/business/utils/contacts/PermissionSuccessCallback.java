/*
 * Callback telling whether the permission request succeeded.
 */
package com.obraren.business.utils.contacts;

/**
 * 申请权限成功之后的回调
 */
public interface PermissionSuccessCallback {

    void applyPermissionSuccess(boolean hasSelectPermissionSuccess);
}
