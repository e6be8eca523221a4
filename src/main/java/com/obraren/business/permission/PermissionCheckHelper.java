/*
 * Decides, for the phone-state and storage steps of MustCheckPermissionActivity, whether to report
 * success at once, offer a rationale, or ask the system. Later it maps the system's answer back to
 * the matching activity callback. The check methods and handleResult share the request codes 0 and
 * 1, which tie each onRequestPermissionsResult back to its step. The nested request objects let
 * the rationale callback resume or drop a request later.
 */
package com.obraren.business.permission;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class PermissionCheckHelper {

    /**
     * Each array is passed to the system as a whole; a step counts as granted only when every
     * entry is.
     */
    private static final String[] READ_PHONE_STATE_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};
    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * The two codes must differ, because handleResult routes only on these values.
     */
    private static final int REQUEST_READ_PHONE_STATE = 0;
    private static final int REQUEST_STORAGE = 1;

    private PermissionCheckHelper() {
    }

    /**
     * There are three outcomes. If the permission is already held, the grant callback runs
     * synchronously. If a rationale is needed, a request object is handed over. Otherwise the
     * system prompt opens, and its result returns through handleResult.
     */
    static void checkReadPhoneState(MustCheckPermissionActivity target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, READ_PHONE_STATE_PERMISSIONS)) {
            target.checkReadPhoneStateNeedPermission();
        } else if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, READ_PHONE_STATE_PERMISSIONS)) {
            target.onReadPhoneStateShowRationale(new ReadPhoneStateRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, READ_PHONE_STATE_PERMISSIONS, REQUEST_READ_PHONE_STATE);
        }
    }

    static void checkStorage(MustCheckPermissionActivity target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.checkStorageNeedPermission();
        } else if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
            target.onStorageShowRationale(new StorageRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    /**
     * Example: a storage prompt answered with one of two permissions denied makes
     * verifyPermissions false. If the system would no longer show a rationale, the user chose
     * never ask again and onStorageNeverAskAgain runs; otherwise onStorageDenied runs.
     */
    static void handleResult(MustCheckPermissionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkReadPhoneStateNeedPermission();
                } else if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target,
                        READ_PHONE_STATE_PERMISSIONS)) {
                    target.onReadPhoneStateNeverAskAgain();
                } else {
                    target.onReadPhoneStateDenied();
                }
                break;
            case REQUEST_STORAGE:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkStorageNeedPermission();
                } else if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target,
                        STORAGE_PERMISSIONS)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                break;
            // Other request codes are ignored.
            default:
                break;
        }
    }

    /**
     * Holds the activity only weakly, so a pending request does not keep a closed activity alive;
     * both methods do nothing once it is collected.
     */
    private static final class ReadPhoneStateRequest implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<MustCheckPermissionActivity> weakTarget;

        private ReadPhoneStateRequest(MustCheckPermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MustCheckPermissionActivity target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same code, so the answer still reaches handleResult.
            ActivityCompat.requestPermissions(target, READ_PHONE_STATE_PERMISSIONS, REQUEST_READ_PHONE_STATE);
        }

        @Override
        public void cancel() {
            MustCheckPermissionActivity target = weakTarget.get();
            if (target == null) return;
            // Cancelling counts as an ordinary denial, not as never ask again.
            target.onReadPhoneStateDenied();
        }
    }

    /**
     * Same pattern as ReadPhoneStateRequest, for the storage pair and REQUEST_STORAGE.
     */
    private static final class StorageRequest implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<MustCheckPermissionActivity> weakTarget;

        private StorageRequest(MustCheckPermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MustCheckPermissionActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }

        @Override
        public void cancel() {
            MustCheckPermissionActivity target = weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }
    }
}
