/*
 * Requests contacts permission and reads phone entries from the contacts provider into PhoneDto
 * objects. getContactsList checks canReadConstants itself and returns an empty list without the
 * permission. applyConstantsPermission reports the outcome through the callback and opens a
 * settings dialog only when the denial is permanent.
 */
package com.obraren.business.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.business.R;
import com.obraren.business.bean.PhoneDto;
import com.obraren.business.utils.contacts.PermissionSuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 获取手机 联系人工具类
 */
public class ContactsUtils {

    /**
     * 读取通信录权限提示
     */
    private static final String PERMISSION_TIP = "请在设置-应用-"
            + AppContextUtils.getApplicationContext().getResources().getString(R.string.app_name)
            + "-权限中开启通讯录权限，以正常使用";


    private static final String NAME_COLUMN = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
    private static final String PHONE_COLUMN = ContactsContract.CommonDataKinds.Phone.NUMBER;
    private static final Uri PHONE_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;


    public static void applyConstantsPermission(Context context, PermissionSuccessCallback callback) {
        // The rationale hook always asks again without showing anything. The theme hook makes the
        // request Activity full screen.
        PermissionUtils.permission(PermissionConstants.CONTACTS).rationale((activity, shouldRequest) -> {
            shouldRequest.again(true);
        }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                callback.applyPermissionSuccess(true);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // The settings dialog appears only for permanent denials. The callback still
                // receives false on every denial.
                if (!permissionsDeniedForever.isEmpty()) {
                    AppContextUtils.startAppPermissionSettingsByDialog(context, PERMISSION_TIP);
                }
                callback.applyPermissionSuccess(false);
            }
        }).theme(activity -> {
            ScreenUtils.setFullScreen(activity);
        }).request();
    }

    /**
     * 是否有读取通信录权限
     * 每次使用前必须先检查读取通讯录权限
     */
    public static boolean canReadConstants() {
        return PermissionUtils.isGranted("android.permission.READ_CONTACTS");
    }

    /**
     * 获取通讯录列表
     *
     * @return 包含姓名、电话的list
     */
    public static List<PhoneDto> getContactsList(Context context) {
        List<PhoneDto> list = new ArrayList<>();
        if (canReadConstants()) {
            ContentResolver resolver = context.getContentResolver();
            // Queries phone rows, not contacts, so a contact with two numbers yields two PhoneDto
            // entries with the same name.
            Cursor cursor = resolver.query(PHONE_URI, new String[]{PHONE_COLUMN, NAME_COLUMN}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        PhoneDto phoneDto = new PhoneDto();
                        phoneDto.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                        phoneDto.setTelPhone(cursor.getString(cursor.getColumnIndex(PHONE_COLUMN)));
                        list.add(phoneDto);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }


        }
        return list;
    }


}
