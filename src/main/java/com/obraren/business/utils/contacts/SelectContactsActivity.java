/*
 * Picks one contact and broadcasts it. selectContacts(Context) starts this activity, and onCreate
 * asks ContactsPermissionHelper for READ_CONTACTS. A grant opens the system picker, and
 * onActivityResult reads the chosen name and phone number, posts them as a ContactInfo on the
 * default EventBus, and finishes.
 */
package com.obraren.business.utils.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obraren.business.R;
import com.obraren.business.utils.AppContextUtils;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 选择通讯录
 */
@RuntimePermissions
public class SelectContactsActivity extends AppCompatActivity {

	/**
	 * Both fields stay empty unless a pick fills them, and whatever they hold is what gets posted.
	 */
	private String name = "";
	private String phoneNumber = "";
	/**
	 * Read when the class loads, so the application context from AppContextUtils must already be
	 * available.
	 */
	private static final String PHONE_STATE_HINT_MESSAGE = "请在设置-应用-" + AppContextUtils.getApplicationContext().getResources().getString(R.string.app_name) + "-权限中开启通讯录权限，以正常使用";

	private static final int PICK_CONTACT = 1;

	/**
	 * Queries the picked contact's URI for its name and id, then that contact's phone rows; a null
	 * intent or URI leaves name and phoneNumber unchanged.
	 */
	private void dealSelectContacts(Intent data) {
		if (data == null) {
			return;
		}
		if (data.getData() == null) {
			return;
		}
		// 创建内容解析者
		ContentResolver contentResolver = getContentResolver();
		Uri uri = data.getData();
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Phone.DISPLAY_NAME and Phone._ID name the display_name and _id columns, which on
				// the picked contact row give the contact's name and contact id.
				name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
				// 查询该联系人的电话
				Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
				if (phones != null) {
					// Takes the first non-empty number. If every row is empty, phoneNumber ends
					// with the last row's value; with no rows it keeps its earlier value.
					while (phones.moveToNext()) {
						// 得到手机号码
						phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						// 当手机号码为空的或者为空字段 跳过当前循环
						if (TextUtils.isEmpty(phoneNumber))
							continue;
						break;
					}
					phones.close();
				}

			}
			cursor.close();
		}
	}

	public static void selectContacts(Context context) {
		Intent intent = new Intent(context, SelectContactsActivity.class);
		// A non-activity context has no task to start in, so FLAG_ACTIVITY_NEW_TASK is required.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void finish() {
		// overridePendingTransition only takes effect when called right after finish().
		super.finish();
		// 关闭时不显示动画
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case PICK_CONTACT:
				dealSelectContacts(data);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
		// 发送选择的联系人信息
		EventBus.getDefault().post(new ContactInfo(name, phoneNumber));
		finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper either opens the picker at once or waits for onRequestPermissionsResult.
		ContactsPermissionHelper.requestContactsPermission(this);
	}

	@OnNeverAskAgain(Manifest.permission.READ_CONTACTS)
	void onNeverAskAgain() {
		AppContextUtils.startAppPermissionSettingsByDialog(this, PHONE_STATE_HINT_MESSAGE, true);
	}

	@OnPermissionDenied(Manifest.permission.READ_CONTACTS)
	void onPermissionDenied() {
		// Closing here posts no ContactInfo.
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ContactsPermissionHelper.handleRequestResult(this, requestCode, grantResults);
	}

	@NeedsPermission(Manifest.permission.READ_CONTACTS)
	void selectContacts() {
		// 打开手机通讯录
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// The PICK_CONTACT code routes the picked contact back to dealSelectContacts in
		// onActivityResult.
		startActivityForResult(intent, PICK_CONTACT);
	}
}
