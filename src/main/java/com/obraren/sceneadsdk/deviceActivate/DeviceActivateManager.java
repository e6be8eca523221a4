/*
 * Runs two server calls: a prejudge that classifies the install as organic ("nature") or as coming
 * from a media channel, and a device activation call. Both wait on flags that callers set through
 * hasLogin and deviceActivate(int): login, phone-state permission and agreement-page readiness.
 * While a flag is missing, the request is parked in prejudgePending or pendingActivateCallback and
 * replayed when the last flag arrives. The channel result is kept in fields and in the
 * "scenesdkother" preferences, so a later start can answer a prejudge without the network. Result
 * codes: 200 is success, -1 no network, -2 logged out, 500 failed after its one retry.
 */
package com.obraren.sceneadsdk.deviceActivate;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import prefs.PreferenceStore;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.AuditModeManager;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.operation.OperationManager;

import net.AttributionNetController;
import net.DeviceActivateNetController;

import thread.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 场景sdk归因和激活管理器
 */
public class DeviceActivateManager {

	/**
	 * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
	 * fully built manager.
	 */
	private static volatile DeviceActivateManager instance;

	/**
	 * OAID预判接口重试次数
	 */
	private int oaidRetryCount = 0;
	/**
	 * 设备归因接口重试次数
	 */
	private int natureRetryCount = 0;
	/**
	 * 设备激活接口重试次数
	 */
	private int activateRetryCount = 0;

	/**
	 * Last parsed activation response; stays null until an activation succeeds.
	 */
	private DeviceActivateBean deviceActivateBean;
	/**
	 * Callers waiting for the prejudge now in flight; dispatchPrejudgeResult answers all of them
	 * together and then empties the list.
	 */
	private List<PrejudgeCallback> prejudgeCallbacks;

	/**
	 * 媒体激活渠道
	 */
	private String activityChannel;
	/**
	 * 是否自然量
	 */
	private boolean natureChannel;
	/**
	 * 是否激活成功
	 */
	private boolean activated;
	/**
	 * 激活成功时间
	 */
	private long activateTime;
	/**
	 * 本地是否已加载过渠道，首次启动需加载本地渠道
	 */
	private boolean channelLoaded = false;
	/**
	 * 本地保存
	 */
	private PreferenceStore preferences;

	/**
	 * 设备激活接口是否正在请求
	 */
	private boolean activating;

	/**
	 * 用户是否已经登录
	 */
	private boolean loggedIn = false;

	/**
	 * 是否已经同意权限
	 */
	private boolean phonePermissionGranted = false;
	/**
	 * 是否 用户权限协议页面 准备就绪
	 */
	private boolean pageReady = false;
	/**
	 * 预判流程是否在等待条件就绪
	 */
	private boolean prejudgePending;
	/**
	 * 预判归因接口是否正在请求
	 */
	private boolean requestingNature;
	/**
	 * oaid预判接口是否正在请求
	 */
	private boolean oaidPrejudgeRunning;

	/**
	 * Set by hasLogin(false); after that, new prejudge and activation requests are answered at
	 * once with code -2. No shown code clears it.
	 */
	private boolean loggedOut;

	/**
	 * Holds a single slot: a second deviceActivate(code, callback) before the first finishes
	 * replaces the earlier callback, which is then never called.
	 */
	private DeviceActivateCallback pendingActivateCallback;

	/**
	 * Reads the permission state once, when the manager is built; a later grant reaches this class
	 * only through deviceActivate(1) or (2). SceneAdSdk must already hold the Application.
	 */
	private DeviceActivateManager() {
		boolean granted = ContextCompat.checkSelfPermission(SceneAdSdk.getApplication(),
				"android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
		if (granted) {
			phonePermissionGranted = true;
		}
		this.preferences = new PreferenceStore(SceneAdSdk.getApplication(), "scenesdkother");
		this.prejudgeCallbacks = new CopyOnWriteArrayList<>();
		init();
	}

	public static DeviceActivateManager getInstance() {
		if (instance == null) {
			synchronized (DeviceActivateManager.class) {
				if (instance == null) {
					instance = new DeviceActivateManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取渠道信息
	 */
	public String getActivityChannel() {
		return activityChannel;
	}

	/**
	 * 是否自然量
	 */
	public boolean isNatureChannel() {
		return natureChannel;
	}

	public DeviceActivateBean getDeviceActivateBean() {
		return deviceActivateBean;
	}

	/**
	 * The first call loads the cached channel from preferences. Later calls only push the
	 * in-memory channel into the SDK params again, and an empty channel is not pushed.
	 */
	public void init() {
		if (!channelLoaded) {
			String activityChannel = this.preferences.getString("key_source_activity_channel");
			boolean natureChannel = this.preferences.getBoolean("key_source_is_nature_channel");
			this.activityChannel = activityChannel;
			this.natureChannel = natureChannel;
			this.channelLoaded = true;
		}
		if (!TextUtils.isEmpty(activityChannel) && SceneAdSdk.getParams() != null) {
			SceneAdSdk.getParams().setActivityChannel(activityChannel);
		}
	}

	/**
	 * 上报用户行为
	 */
	public void requestBehavior(int behavior) {
		// Fire-and-forget report; it is silently skipped while the SDK has no Application.
		Application application = SceneAdSdk.getApplication();
		if (application == null) {
			return;
		}
		AttributionNetController requester = new AttributionNetController(application);
		requester.requestBehavior(behavior);
	}

	/**
	 * 上报自定义用户行为
	 */
	public void requestCommonBehavior(int behaviorKey, String behavior) {
		Application application = SceneAdSdk.getApplication();
		if (application == null) {
			return;
		}
		AttributionNetController requester = new AttributionNetController(application);
		requester.requestCommonBehavior(behaviorKey, behavior);
	}

	/**
	 * 通知登录状态
	 */
	public void hasLogin(boolean hasLogin) {
		// On login, a deferred prejudge is replayed only if the agreement page is ready too;
		// deviceActivate() then checks its own flags again.
		if (hasLogin) {
			this.loggedIn = true;
			if (prejudgePending && pageReady) {
				requestNatureAttribution();
			}
			deviceActivate();
		} else {
			// Logout ends every pending wait with code -2, so callers stop waiting for a result
			// that will not come while logged out.
			loggedOut = true;
			// 如果还没完成预判，就要终结回调，避免一直等待
			PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
			prejudgeNatureBean.code = -2;
			dispatchPrejudgeResult(prejudgeNatureBean);
			// 如果已预约了激活回调但未执行，现在应当终结并回调
			DeviceActivateBean activateBean = new DeviceActivateBean();
			activateBean.code = -2;
			if (pendingActivateCallback != null) {
				pendingActivateCallback.attributionCallback(activateBean);
				pendingActivateCallback = null;
			}
		}
	}

	/**
	 * 登录、权限和协议页都就绪后请求设备激活
	 */
	public void deviceActivate() {
		// Gates are checked in order: attribution enabled, no request in flight, not already
		// activated today, logged in, permission, page ready. The first failing gate returns
		// without queuing anything; the later flag setters call this again.
		if (SceneAdSdk.getParams() != null && !SceneAdSdk.getParams().isEnableInnerAttribution()) {
			LogUtils.loge("xmscenesdk", "sdk被设置不开启归因，不走激活流程");
			return;
		}
		if (activating) {
			return;
		}
		// 判断是否激活成功
		if (activated) {
			// 避免跨天使用，所以再判断一下是否是同一天
			if (isSameDay(System.currentTimeMillis(), activateTime)) {
				return;
			} else {
				activated = false;
			}
		}
		// 判断是否登录
		if (!loggedIn) {
			return;
		}
		// 判断是否同意手机信息权限
		if (!phonePermissionGranted) {
			return;
		}
		// 判断用户权限协议页面是否准备就绪
		if (pageReady) {
			activating = true;
			DeviceActivateNetController requester = new DeviceActivateNetController(SceneAdSdk.getApplication().getApplicationContext());
			requester.requestDeviceActivate(true, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					LogUtils.logd("xmscenesdk", "设备激活归因成功 " + response);
					// The activated flag and its time are set before parsing, so same-day calls
					// are short-circuited from now on.
					DeviceActivateManager.getInstance().hasActivateSuccess();
					deviceActivateBean = JSON.parseObject(response.toString(), DeviceActivateBean.class);
					// The code is set locally to 200 so callbacks can tell a real response apart
					// from the -1, -2 and 500 beans.
					deviceActivateBean.code = 200;
					OperationManager.getInstance().setDeviceActivateBean(deviceActivateBean);
					// Activation results are always persisted, nature or not, unlike prejudge
					// results.
					saveActivityChannel(deviceActivateBean.activityChannel, deviceActivateBean.isNatureChannel, true);

					if (pendingActivateCallback != null) {
						pendingActivateCallback.attributionCallback(deviceActivateBean);
						pendingActivateCallback = null;
					}
					// activating is cleared only after the pending callback has run, so a call
					// made from inside that callback is ignored as still in flight.
					activating = false;
					// Only media-channel installs trigger a refresh of the outer ad config.
					if (deviceActivateBean != null && !deviceActivateBean.isNatureChannel) {
						SceneAdSdk.refreshOutAdConfig();
					}
					//设置审核状态下的开关状态
					AuditModeManager.getInstance().updateAuditModeFromNet(deviceActivateBean.status);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					LogUtils.loge("xmscenesdk", "设备激活归因失败 " + error.getMessage());
					activating = false;
					// The first error of this manager's life retries once through the full gate
					// chain; every later error goes straight to the 500 branch.
					if (activateRetryCount == 0) {
						activateRetryCount++;
						LogUtils.loge("xmscenesdk", "设备激活归因失败重试一次");
						deviceActivate();
					} else {
						if (pendingActivateCallback != null) {
							DeviceActivateBean bean = new DeviceActivateBean();
							bean.code = 500;
							pendingActivateCallback.attributionCallback(bean);
							pendingActivateCallback = null;
						}
					}
				}
			});
		}
	}

	/**
	 * 预判是否自然量渠道
	 */
	public void prejudgeNatureChannel(final PrejudgeCallback callback, boolean needRequest) {
		// needRequest=false lets a cached channel answer with no network call; needRequest=true
		// always asks the server again.
		if (SceneAdSdk.getParams() != null && !SceneAdSdk.getParams().isEnableInnerAttribution()) {
			LogUtils.loge("xmscenesdk", "sdk被设置不开启归因，不走预判流程");
			return;
		}
		// 已存在渠道数据就不再走网络请求
		if (!needRequest && !TextUtils.isEmpty(activityChannel)) {
			PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
			prejudgeNatureBean.code = 200;
			prejudgeNatureBean.activityChannel = activityChannel;
			prejudgeNatureBean.isNatureChannel = natureChannel;
			// Example: a cached nature channel with the agreement not yet accepted gives
			// doAfterAgreed=false; any media channel gives true.
			prejudgeNatureBean.doAfterAgreed = PrivacyManager.getInstance().hasAgreePrivacy() || !natureChannel;
			callback.attributionCallback(prejudgeNatureBean);
			return;
		}
		// 判断是否是网络连接状态
		if (!Machine.isNetworkOK(SceneAdSdk.getApplication().getApplicationContext())) {
			PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
			prejudgeNatureBean.code = -1;
			callback.attributionCallback(prejudgeNatureBean);
			return;
		}
		// With Android ID disabled, the OAID prejudge is used, and it waits only for the page and
		// never for login.
		if (PrivacyManager.getInstance().isDisableAndroidId()) {
			addPrejudgeCallback(callback);
			if (pageReady) {
				requestPrejudgeByOaid();
			} else {
				prejudgePending = true;
			}
		} else {
			if (loggedOut) {
				PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
				prejudgeNatureBean.code = -2;
				callback.attributionCallback(prejudgeNatureBean);
			} else {
				// Queued first, so a request already in flight also answers this callback when it
				// completes.
				addPrejudgeCallback(callback);
				// 判断是否登录、用户权限协议页面是否准备就绪
				if (loggedIn && pageReady) {
					requestNatureAttribution();
				} else {
					prejudgePending = true;
				}
			}
		}
	}

	/**
	 * 设备激活归因
	 */
	public void deviceActivate(int code, DeviceActivateCallback activateCallback) {
		// Once activated, the cached bean is returned at once, with no same-day check and no
		// network call.
		if (activated) {
			activateCallback.attributionCallback(deviceActivateBean);
		} else {
			if (!Machine.isNetworkOK(SceneAdSdk.getApplication().getApplicationContext())) {
				DeviceActivateBean deviceActivateBean = new DeviceActivateBean();
				deviceActivateBean.code = -1;
				activateCallback.attributionCallback(deviceActivateBean);
				return;
			}
			if (loggedOut) {
				DeviceActivateBean deviceActivateBean = new DeviceActivateBean();
				deviceActivateBean.code = -2;
				activateCallback.attributionCallback(deviceActivateBean);
			} else {
				// The callback is stored before the flag update, so an activation that completes
				// inside deviceActivate(code) still finds it.
				this.pendingActivateCallback = activateCallback;
				deviceActivate(code);
			}
		}
	}

	/**
	 * 手机信息权限已申请过（无论是否授予），激活不再等待权限
	 */
	public void hasRequestIMEI() {
		// Code 1 counts the permission as settled whether or not it was actually granted.
		deviceActivate(1);
	}

	public void hasActivateSuccess() {
		this.activated = true;
		this.activateTime = System.currentTimeMillis();
	}

	/**
	 * 激活
	 */
	public void deviceActivate(int code) {
		// Runs on the UI thread. Codes 1 and 2 mean permission and 3 and 4 mean the agreement
		// page; any other code does nothing. Each flag flips only once, so repeated codes are
		// ignored.
		ThreadUtils.runInUIThread(() -> {
			// 动态权限
			if (code == 1 || code == 2) {
				if (!phonePermissionGranted) {
					phonePermissionGranted = true;
					deviceActivate();
				}
				return;
			}

			// 用户协议页
			if (code == 3 || code == 4) {
				if (!pageReady) {
					pageReady = true;
					// Replays a parked prejudge. The OAID path runs now; the login path runs only
					// if already logged in, and otherwise hasLogin(true) starts it later.
					if (prejudgePending) {
						if (PrivacyManager.getInstance().isDisableAndroidId()) {
							requestPrejudgeByOaid();
						} else if (loggedIn) {
							requestNatureAttribution();
						}
					}
					deviceActivate();
				}
			}
		});
	}

	/**
	 * 缓存当前渠道信息
	 *
	 * @param isNatureChannel 是否自然流量
	 * @param shouldPersist   是否要持久化到本地
	 */
	private void saveActivityChannel(String channel, boolean isNatureChannel, boolean shouldPersist) {
		// Memory is always updated. An empty channel is never written to preferences, so the
		// stored channel survives, but the stored nature flag is overwritten.
		activityChannel = channel;
		natureChannel = isNatureChannel;
		if (!TextUtils.isEmpty(channel) && SceneAdSdk.getParams() != null) {
			SceneAdSdk.getParams().setActivityChannel(channel);
		}
		if (shouldPersist) {
			if (!TextUtils.isEmpty(channel)) {
				preferences.putString("key_source_activity_channel", channel);
			}
			preferences.putBoolean("key_source_is_nature_channel", isNatureChannel);
		}
	}

	/**
	 * 使用oaid、ip和ua请求预判
	 */
	private void requestPrejudgeByOaid() {
		// Guard against overlapping OAID requests; the success and error paths both clear it.
		if (oaidPrejudgeRunning) {
			return;
		}
		oaidPrejudgeRunning = true;
		AttributionNetController requester = new AttributionNetController(SceneAdSdk.getApplication().getApplicationContext());
		requester.prejudgeByOaid(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.logd("xmscenesdk", "纯预判接口(oaid+ip+ua)成功 " + response);
				PrejudgeNatureBean prejudgeNatureBean = JSON.parseObject(response.toString(), PrejudgeNatureBean.class);
				prejudgeNatureBean.code = 200;
				prejudgeNatureBean.doAfterAgreed = PrivacyManager.getInstance().hasAgreePrivacy() || !prejudgeNatureBean.isNatureChannel;
				// Persisted only for media channels, so a nature result lives in memory only and
				// the next start has to prejudge again.
				saveActivityChannel(prejudgeNatureBean.activityChannel, prejudgeNatureBean.isNatureChannel, !prejudgeNatureBean.isNatureChannel);
				dispatchPrejudgeResult(prejudgeNatureBean);
				oaidPrejudgeRunning = false;
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.loge("xmscenesdk", "纯预判接口(oaid+ip+ua)报错 " + error.getMessage());
				if (oaidRetryCount == 0) {
					oaidRetryCount++;
					LogUtils.loge("xmscenesdk", "纯预判接口(oaid+ip+ua)报错重试一次");
					// The guard must be cleared before the recursive retry, or the retry would
					// return at once.
					oaidPrejudgeRunning = false;
					requestPrejudgeByOaid();
				} else {
					PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
					prejudgeNatureBean.code = 500;
					dispatchPrejudgeResult(prejudgeNatureBean);
					oaidPrejudgeRunning = false;
				}
			}
		});
	}

	/**
	 * 请求预判归因接口
	 */
	private void requestNatureAttribution() {
		// Uses the activation endpoint with false, which this class treats as a prejudge, not as
		// an activation.
		if (requestingNature) {
			return;
		}
		requestingNature = true;
		DeviceActivateNetController requester = new DeviceActivateNetController(SceneAdSdk.getApplication().getApplicationContext());
		requester.requestDeviceActivate(false, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.logd("xmscenesdk", "预判归因接口成功 " + response);
				DeviceActivateBean deviceActivateBean = JSON.parseObject(response.toString(), DeviceActivateBean.class);
				deviceActivateBean.code = 200;
				// The same JSON is parsed twice: as an activation bean for OperationManager and as
				// a prejudge bean for the waiting callbacks.
				OperationManager.getInstance().setDeviceActivateBean(deviceActivateBean);

				PrejudgeNatureBean prejudgeNatureBean = JSON.parseObject(response.toString(), PrejudgeNatureBean.class);
				prejudgeNatureBean.code = 200;
				prejudgeNatureBean.doAfterAgreed = PrivacyManager.getInstance().hasAgreePrivacy() || !deviceActivateBean.isNatureChannel;
				saveActivityChannel(prejudgeNatureBean.activityChannel, prejudgeNatureBean.isNatureChannel, !prejudgeNatureBean.isNatureChannel);
				dispatchPrejudgeResult(prejudgeNatureBean);
				requestingNature = false;
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.loge("xmscenesdk", "预判归因接口报错 " + error.getMessage());
				if (natureRetryCount == 0) {
					natureRetryCount++;
					LogUtils.loge("xmscenesdk", "预判归因接口报错重试一次");
					// The guard is cleared before retrying for the same reason as in the OAID
					// path.
					requestingNature = false;
					requestNatureAttribution();
				} else {
					PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
					prejudgeNatureBean.code = 500;
					dispatchPrejudgeResult(prejudgeNatureBean);
					requestingNature = false;
				}
			}
		});
	}

	/**
	 * 判断是否是同一天
	 */
	private boolean isSameDay(long time1, long time2) {
		// Compares calendar dates in the default time zone. A new formatter is made on each call
		// because SimpleDateFormat instances must not be shared across threads.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date1 = format.format(time1);
		String date2 = format.format(time2);
		return date1.equals(date2);
	}

	/**
	 * 缓存预判回调
	 */
	private void addPrejudgeCallback(PrejudgeCallback callback) {
		// A null callback is ignored, so a request can run with nobody waiting.
		if (callback == null) {
			return;
		}
		if (prejudgeCallbacks == null) {
			prejudgeCallbacks = new ArrayList<>();
		}
		prejudgeCallbacks.add(callback);
	}

	/**
	 * pendingPrejudge is cleared on every outcome, success or failure, so a later page or login
	 * event does not send a second request.
	 */
	private void dispatchPrejudgeResult(PrejudgeNatureBean result) {
		prejudgePending = false;
		// 明确非自然量需要开启功能
		if (result.code == 200 && !result.isNatureChannel) {
			// A confirmed media channel re-enables Android ID collection. If it was disabled,
			// setDisableAndroidId also starts a forced prejudge on the login path, chaining OAID
			// to the full attribution.
			PrivacyManager.getInstance().setDisableAndroidId(false, true);
		}
		if (prejudgeCallbacks == null) {
			return;
		}
		for (PrejudgeCallback callback : prejudgeCallbacks) {
			callback.attributionCallback(result);
		}
		// Each waiting callback gets exactly one result; new callers start a fresh wait.
		prejudgeCallbacks.clear();
	}
}
