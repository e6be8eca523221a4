/*
 * Keeps a process-wide answer to whether the app has stopped operating, fetched once from the
 * server and then cached. Callers arriving while the request is in flight are queued and all
 * answered when it finishes. It also holds an intercepted privacy-agreement callback and a
 * DeviceActivateBean for other code to read.
 */
package com.obraren.sceneadsdk.deviceActivate.operation;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.NetHelper;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.ServiceNames;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementCallback;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用运营状态：服务器告知应用是否已停止运营；停止运营时拦下隐私协议流程
 */
public class OperationManager {

	/**
	 * Receives the cached or freshly fetched operation status.
	 */
	public interface OperationStatusCallback {
		void onStatus(boolean isEnd);
	}

	/**
	 * Lazy singleton built with double-checked locking. volatile makes the fully built instance
	 * visible to other threads.
	 */
	private static volatile OperationManager instance;

	/**
	 * null 表示还没拿到服务器状态
	 */
	private Boolean operationEnd;
	/**
	 * True while the one status request is in flight, so further callers only queue.
	 */
	private boolean requesting;
	/**
	 * Callbacks waiting for the in-flight request, answered in the order they arrived.
	 */
	private final List<OperationStatusCallback> waiting = new ArrayList<>();

	/**
	 * Non-null means a privacy-agreement flow was held back. Nothing in this class runs or clears
	 * it.
	 */
	private PrivacyAgreementCallback interceptedCallback;

	private DeviceActivateBean deviceActivateBean;

	public static OperationManager getInstance() {
		if (instance == null) {
			synchronized (OperationManager.class) {
				if (instance == null) {
					instance = new OperationManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 查询运营状态，已有结果时立即回调；请求失败按未停止运营处理
	 */
	public void appOperationStatus(OperationStatusCallback callback) {
		// Once a result is cached, callbacks run immediately on the caller's thread and no request
		// is sent.
		if (operationEnd != null) {
			callback.onStatus(operationEnd);
			return;
		}
		waiting.add(callback);
		// A second caller during the request is only queued, so two quick calls cause one GET and
		// two callbacks.
		if (requesting) {
			return;
		}
		requesting = true;
		String url = NetHelper.getUrl(NetHelper.getBaseHost(), ServiceNames.COMMERCE_COMMON_SERVICE, "/api/app/operationStatus");
		NetRequest.requestBuilder(SceneAdSdk.getApplication())
				.Url(url)
				.Method(Request.Method.GET)
				.Success(response -> dispatch(response.optBoolean("end", false)))
				.Fail(error -> {
					LogUtils.loge(null, "operation status fail " + error.getMessage());
					// This false is cached like a real answer, so later calls get false at once
					// and the request is never retried.
					dispatch(false);
				})
				.build()
				.request();
	}

	private void dispatch(boolean isEnd) {
		// requesting is cleared and the result stored before callbacks run. A callback that asks
		// again is then answered from the cache.
		requesting = false;
		operationEnd = isEnd;
		// The queue is copied and cleared before the loop, so each waiting callback is called
		// exactly once.
		List<OperationStatusCallback> callbacks = new ArrayList<>(waiting);
		waiting.clear();
		for (OperationStatusCallback callback : callbacks) {
			callback.onStatus(isEnd);
		}
	}

	/**
	 * 是否有被拦下的隐私协议流程
	 */
	public boolean hasIntercepted() {
		return interceptedCallback != null;
	}

	public void saveInterceptPrivacyAgreementCallback(Activity activity, PrivacyAgreementCallback callback) {
		this.interceptedCallback = callback;
	}

	public void setDeviceActivateBean(DeviceActivateBean deviceActivateBean) {
		this.deviceActivateBean = deviceActivateBean;
	}

	/**
	 * Returns whatever was last set, or null if nothing has been set.
	 */
	public DeviceActivateBean getDeviceActivateBean() {
		return deviceActivateBean;
	}
}
