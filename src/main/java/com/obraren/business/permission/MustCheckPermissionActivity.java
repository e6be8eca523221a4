/*
 * Runs a step-by-step runtime permission check. The static entry points start this activity, or
 * only post a PermissionCheckEvent when it is already in the task stack. onCreate picks the
 * ordered list of modes, and autoCheck walks that list by currentModeIndex, handing each step to
 * PermissionCheckHelper. The helper's result callbacks on this class move the index forward
 * through autoCheckNext until the list runs out. Modes denied within the last 24 hours are skipped
 * using timestamps in shared preferences. Modes refused for good collect in reject, so one
 * settings dialog can name them all at the end.
 */
package com.obraren.business.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;
import androidx.core.text.HtmlCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.business.R;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;

import event.PermissionCheckEvent;

@RuntimePermissions
public class MustCheckPermissionActivity extends AppCompatActivity {

    private static final String STORAGE_CHECK_MODE = "存储空间权限";
    private static final String READ_PHONE_STATE_CHECK_MODE = "手机信息权限";


    /**
     * Default entry point: the market guide is on, so both storage and phone state are checked,
     * and no callback event is posted.
     */
    public static void checkPermission() {
        checkPermission(true);
    }
    public static void checkPermission(boolean isMarketGuide) {
        checkPermission(isMarketGuide, false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the launch uses the application context, not an
     * activity. When an instance is already in the stack no second one starts, and a caller
     * waiting for the event is answered at once instead.
     */
    public static void checkPermission(boolean isMarketGuide, boolean needCallBack) {
        if (!ActivityUtils.isActivityExistsInStack(MustCheckPermissionActivity.class)) {
            Context context = AppContextUtils.getApplicationContext();
            Intent intent = new Intent(context, MustCheckPermissionActivity.class);
            intent.putExtra("market", isMarketGuide);
            intent.putExtra("needCallBack", needCallBack);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (needCallBack) {
            EventBus.getDefault().post(new PermissionCheckEvent());
        }
    }

    private TextView mTvTips;
    private boolean needCallBack;

    /**
     * Placeholder order only; onCreate always replaces this array before autoCheck first reads it.
     */
    private String[] checkMode = {
            READ_PHONE_STATE_CHECK_MODE,
            STORAGE_CHECK_MODE,
    };
    /**
     * Position of the mode being checked; only autoCheckNext and autoShowRejectHintDialog move it
     * forward.
     */
    private int currentModeIndex = 0;
    /**
     * Modes refused with never ask again; the TreeSet keeps them unique and in natural string
     * order for the final message.
     */
    private Set<String> reject = new TreeSet<>();

    /**
     * showRejectDialogIfReject is false only for the first call from onCreate and true for each
     * call through autoCheckNext. When a permission is already held, the helper calls back
     * synchronously, so this recurses straight into the next mode.
     */
    private void autoCheck(boolean showRejectDialogIfReject) {
        if (checkMode.length > currentModeIndex) {
            String mode = checkMode[currentModeIndex];
            switch (mode) {
                case STORAGE_CHECK_MODE:
                    // A denial saved less than a day ago skips this mode without prompting.
                    if (!hasDenied(STORAGE_CHECK_MODE)) {
                        if (!isGroupGranted(Manifest.permission_group.STORAGE)) {
                            // Tips show only when a system prompt may follow; nothing here hides
                            // them again, so they stay visible for the rest of the run.
                            showTips(STORAGE_CHECK_MODE);
                        }
                        PermissionCheckHelper.checkStorage(this);
                    } else {
                        autoCheckNext();
                    }
                    break;
                case READ_PHONE_STATE_CHECK_MODE:
                    if (!hasDenied(READ_PHONE_STATE_CHECK_MODE)) {
                        // The phone-state branch of isGroupGranted is keyed by the permission name
                        // itself, not by a group name.
                        if (!isGroupGranted(Manifest.permission.READ_PHONE_STATE)) {
                            showTips(READ_PHONE_STATE_CHECK_MODE);
                        }
                        PermissionCheckHelper.checkReadPhoneState(this);
                    } else {
                        autoCheckNext();
                    }
                    break;
                default:
                    break;
            }
        } else {
            autoShowRejectHintDialog(showRejectDialogIfReject);
        }
    }

    private void autoCheckNext() {
        currentModeIndex++;
        autoCheck(true);
    }

    /**
     * With no mode refused for good the activity finishes here when the call came through
     * autoCheckNext; otherwise the settings dialog finishes it on either button.
     */
    private void autoShowRejectHintDialog(boolean showRejectDialogIfReject) {
        if (!reject.isEmpty()) {
            // Pushes the index one further past the end, so the check below holds whenever this is
            // reached from autoCheck.
            currentModeIndex++;
            if (currentModeIndex >= checkMode.length) {
                // Example: with both modes in reject, the message lists the two labels in TreeSet
                // order, joined by a single slash.
                StringBuilder rejectMode = new StringBuilder();
                Iterator<String> iterator = reject.iterator();
                while (iterator.hasNext()) {
                    String mode = iterator.next();
                    rejectMode.append(mode);
                    if (iterator.hasNext()) {
                        rejectMode.append("/");
                    }
                }
                String mode = rejectMode.toString();
                if (!mode.isEmpty()) {
                    AppContextUtils.startAppPermissionSettingsByDialog(this, "请在设置-应用-权限中开启" + mode + "，以正常使用", true);
                }
            }
        } else if (showRejectDialogIfReject) {
            finish();
        }
    }

    /**
     * Returns true when a denial for mode was saved less than 24 * 60 * 60 * 1000 = 86,400,000 ms
     * ago. With no saved time, the default 0 makes the difference the whole epoch time, so it
     * returns false.
     */
    private boolean hasDenied(String mode) {
        boolean granted = false;
        PreferenceUtils helper = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        long time = helper.getLong("PERMISSION_DENIED_TIME_" + mode, 0L);
        long deltaTime = System.currentTimeMillis() - time;
        if (deltaTime < 24 * 60 * 60 * 1000) {
            granted = true;
        }
        return granted;
    }

    private boolean isGranted(String permission) {
        boolean granted = true;
        // Below API 23 permissions are granted at install, so each one counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int state = PermissionChecker.checkSelfPermission(this, permission);
            granted = (state == PackageManager.PERMISSION_GRANTED);
        }
        return granted;
    }

    /**
     * Unknown keys count as granted, which suppresses the tips for them.
     */
    private boolean isGroupGranted(String permissionGroup) {
        boolean granted = false;
        switch (permissionGroup) {
            case Manifest.permission_group.STORAGE:
                granted = isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                granted = isGranted(Manifest.permission.READ_PHONE_STATE);
                break;
            default:
                granted = true;
                break;
        }
        return granted;
    }

    /**
     * The stored time starts the 24-hour window that hasDenied checks on later runs.
     */
    private void saveDenied(String mode) {
        PreferenceUtils helper = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        helper.putLong("PERMISSION_DENIED_TIME_" + mode, System.currentTimeMillis());
        helper.commitImmediate();
    }

    private void showTips(String mode) {
        mTvTips.setVisibility(View.VISIBLE);
        switch (mode) {
            case STORAGE_CHECK_MODE:
                mTvTips.setText(HtmlCompat.fromHtml("<b><font>存储权限使用说明</font></b><br></br>用于读写数据，进行成语题库等数据更新", HtmlCompat.FROM_HTML_MODE_LEGACY));
                break;
            case READ_PHONE_STATE_CHECK_MODE:
                mTvTips.setText(HtmlCompat.fromHtml("<b><font>设备权限使用说明</font></b><br></br>用于识别设备，进行信息推送和安全保证等功能", HtmlCompat.FROM_HTML_MODE_LEGACY));
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Each close goes through here, so a caller that asked for needCallBack gets the event
        // however the activity ends. The zero transition removes the close animation.
        if (needCallBack) {
            EventBus.getDefault().post(new PermissionCheckEvent());
        }
        super.finish();
        overridePendingTransition(0, 0);
    }


    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void checkReadPhoneStateNeedPermission() {
        // Advancing comes before the device activation step, which runs on grant, denial and never
        // ask again alike.
        autoCheckNext();
        uploadDeviceActivate();
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void onReadPhoneStateShowRationale(PermissionRequest request) {
        // Skips any custom explanation and goes straight back to the system prompt.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void onReadPhoneStateDenied() {
        autoCheckNext();
        uploadDeviceActivate();
        // Saved after autoCheckNext, so the timestamp is written even if that call already
        // finished the activity.
        saveDenied(READ_PHONE_STATE_CHECK_MODE);
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void onReadPhoneStateNeverAskAgain() {
        // Added before autoCheckNext so that the final dialog, which that call may trigger,
        // includes this mode.
        reject.add(READ_PHONE_STATE_CHECK_MODE);
        autoCheckNext();
        uploadDeviceActivate();
        saveDenied(READ_PHONE_STATE_CHECK_MODE);
    }

    @NeedsPermission(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void checkStorageNeedPermission() {
        autoCheckNext();
    }

    @OnShowRationale(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageShowRationale(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageDenied() {
        autoCheckNext();
        saveDenied(STORAGE_CHECK_MODE);
    }

    @OnNeverAskAgain(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNeverAskAgain() {
        reject.add(STORAGE_CHECK_MODE);
        autoCheckNext();
        saveDenied(STORAGE_CHECK_MODE);
    }


    private void uploadDeviceActivate() {
        DeviceActivateManager.getInstance().hasRequestIMEI();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routes the system's answer to the helper, which maps request codes to the callbacks
        // above.
        PermissionCheckHelper.handleResult(this, requestCode, grantResults);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_permission);
        mTvTips = findViewById(R.id.tv_tips);
        boolean isMarketGuide = getIntent().getBooleanExtra("market", false);
        needCallBack = getIntent().getBooleanExtra("needCallBack", false);
        // The market guide checks storage and then phone state. Otherwise only storage is checked,
        // and the phone-state callbacks are never reached.
        if (isMarketGuide) {
            checkMode = new String[]{
                    STORAGE_CHECK_MODE,
                    READ_PHONE_STATE_CHECK_MODE,
            };
        } else {
            checkMode = new String[]{
                    STORAGE_CHECK_MODE,
            };
        }
        // Posted so the first check runs after onCreate has returned, not inside it.
        new Handler().post(() -> autoCheck(false));
    }

}
