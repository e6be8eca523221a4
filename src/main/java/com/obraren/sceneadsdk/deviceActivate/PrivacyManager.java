/*
 * Keeps the user's agreement to the privacy terms and whether Android ID collection is disabled,
 * and decides whether the agreement dialog is needed. It reads DeviceActivateManager's cached
 * channel or prejudge result: nature installs must agree first, while media-channel installs go
 * ahead directly. Agreeing persists the flag, re-enables Android ID collection and forces a fresh
 * prejudge. The agreement flag shares the "scenesdkother" preferences file with the activation
 * manager.
 */
package com.obraren.sceneadsdk.deviceActivate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import prefs.PreferenceStore;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.base.utils.ProcessUtils;
import com.obraren.sceneadsdk.deviceActivate.operation.OperationManager;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementCallback;
import com.obraren.main.view.PrivacyAgreementDialog;
import com.obraren.sceneadsdk.sensorsdata.NaturalReport;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

public class PrivacyManager {
	private static volatile PrivacyManager instance;
	private PreferenceStore preferences;
	private boolean agreedPrivacy;
	/**
	 * Stays false until checkAndroidIdInner or setDisableAndroidId runs, so reading it earlier
	 * reports collection as allowed.
	 */
	private boolean androidIdDisabled = false;
	// 用到了DeviceActivateManager的prejudge
	private DeviceActivateManager deviceActivateManager = DeviceActivateManager.getInstance();

	private PrivacyManager() {
		Application context = SceneAdSdk.getApplication();
		this.preferences = new PreferenceStore(context, "scenesdkother");
		// Defaults to false, so a fresh install counts as not yet agreed.
		this.agreedPrivacy = preferences.getBoolean("key_has_agree_privacy", false);
	}

	public static PrivacyManager getInstance() {
		if (instance == null) {
			synchronized (PrivacyManager.class) {
				if (instance == null) {
					instance = new PrivacyManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Only the main process can end up disabled. Examples there: agreed gives enabled; not agreed
	 * with a cached nature channel gives disabled; a cached media channel gives enabled; no cached
	 * channel stays disabled.
	 */
	public void checkAndroidIdInner() {
		Context context = SceneAdSdk.getApplication();
		if (TextUtils.equals(ProcessUtils.getCurProcessName(context), context.getPackageName())) {
			androidIdDisabled = true;
			if (agreedPrivacy) {
				androidIdDisabled = false;
			} else {
				if (!TextUtils.isEmpty(deviceActivateManager.getActivityChannel())) {
					androidIdDisabled = deviceActivateManager.isNatureChannel();
				}
			}
		} else {
			// 非主进程
			androidIdDisabled = false;
		}
	}

	/**
	 * 已经同意了隐私协议
	 */
	public boolean hasAgreePrivacy() {
		return agreedPrivacy;
	}

	/**
	 * 禁用获取AndroidID
	 */
	public boolean isDisableAndroidId() {
		return androidIdDisabled;
	}

	/**
	 * 获取渠道后，判断是否弹出用户协议
	 */
	public void prejudgePrivacyAgreement(final Activity activity, PrivacyAgreementCallback callback) {
		// An active interception parks the request in OperationManager, which takes precedence
		// over any earlier agreement.
		if (OperationManager.getInstance().hasIntercepted()) {
			OperationManager.getInstance().saveInterceptPrivacyAgreementCallback(activity, callback);
			return;
		}
		if (agreedPrivacy) {
			callback.doAfterAgreed();
			return;
		}
		// 尚无渠道信息时先走预判流程
		if (!TextUtils.isEmpty(deviceActivateManager.getActivityChannel())) {
			if (deviceActivateManager.isNatureChannel()) {
				showPrivacyAgreement(activity, callback);
			} else {
				callback.doAfterAgreed();
			}
		} else {
			deviceActivateManager.prejudgeNatureChannel(new PrejudgeCallback() {
				@Override
				public void attributionCallback(PrejudgeNatureBean prejudgeNatureBean) {
					if (prejudgeNatureBean.isNatureChannel) {
						showPrivacyAgreement(activity, callback);
					} else {
						callback.doAfterAgreed();
					}
				}
			}, false);
		}
	}

	/**
	 * @param needAgreePrivacy    是否禁用AndroidID
	 * @param needRequestActivity 是否要主动预判渠道
	 */
	public void setDisableAndroidId(boolean needAgreePrivacy, boolean needRequestActivity) {
		// 需要先把原来的状态备份下，后面要判断原来的状态是否发生变化
		boolean beforeState = androidIdDisabled;

		// Only a change from disabled to enabled notifies the reporters and may force a prejudge;
		// enabled to disabled just sets the field.
		androidIdDisabled = needAgreePrivacy;

		// 想要开启采集，那就要重新请求预判流程
		if (beforeState && !needAgreePrivacy) {
			NaturalReport.getInstance().disableAndroidId(needAgreePrivacy);
			StatisticsManager.getIns(SceneAdSdk.getApplication()).disableAndroidId(needAgreePrivacy);
			if (needRequestActivity) {
				DeviceActivateManager.getInstance().prejudgeNatureChannel(new PrejudgeCallback() {
					@Override
					public void attributionCallback(PrejudgeNatureBean prejudgeNatureBean) {
						// 无需处理结果
					}
				}, true);
			}
		}
	}

	/**
	 * 展示隐私弹窗
	 */
	private void showPrivacyAgreement(final Activity activity, final PrivacyAgreementCallback callback) {
		// When the operation status reports that it has ended, the request is parked in
		// OperationManager instead of showing the dialog.
		OperationManager.getInstance().appOperationStatus(isEnd -> {
			if (isEnd) {
				OperationManager.getInstance().saveInterceptPrivacyAgreementCallback(activity, callback);
				return;
			}
			PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(activity);
			dialog.show(() -> {
				// The flag is persisted before collection is re-enabled, and the caller's callback
				// runs last.
				agreedPrivacy = true;
				preferences.putBoolean("key_has_agree_privacy", true);
				setDisableAndroidId(false, true);
				callback.doAfterAgreed();
			});
		});
	}

}
