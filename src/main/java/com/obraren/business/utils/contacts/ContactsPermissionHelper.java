/*
 * Requests READ_CONTACTS for SelectContactsActivity and, once it is granted, opens the contact
 * picker; a refusal is sent to onNeverAskAgain or onPermissionDenied.
 */
package com.obraren.business.utils.contacts;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 获取通讯录联系人帮助类，保证获取到的是通讯录权限
 */

final class ContactsPermissionHelper {

    /**
     * Request code for the permission dialog, kept apart from the activity's PICK_CONTACT value of
     * 1.
     */
    private static final int REQUEST_READ_CONTACTS = 2;

    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS};

    private ContactsPermissionHelper() {
    }

    /**
     * 申请通讯录权限
     */
    static void requestContactsPermission(SelectContactsActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.selectContacts();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_READ_CONTACTS);
        }
    }

    /**
     * 申请权限的回调
     */
    static void handleRequestResult(SelectContactsActivity activity, int requestCode, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == REQUEST_READ_CONTACTS) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.selectContacts();
            } else {
                // A denial with no rationale left to show is treated as permanent and leads to the
                // settings prompt; otherwise the activity just closes.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                    activity.onNeverAskAgain();
                } else {
                    activity.onPermissionDenied();
                }

            }
        }

    }

}
