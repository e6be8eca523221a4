/*
 * Helpers for the network layer: picks a host for each backend according to the current net mode,
 * joins host, service name and path into a URL, builds the common phead JSON of device, app and
 * SDK details, and wraps request parameters under a "data" key. Every host getter asks the
 * scene-ad module service for its net mode, and mode 0 returns a test host, preferring the address
 * set in the debug settings. The device id found by reflection is cached in static fields shared
 * by all callers.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obraren.business.net.ServerAddressManager;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.encode.Encryptor;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public class NetHelper {

	@Deprecated
	final static int DEPRECATED_ZERO = 0;

	/**
	 * Same-package constant that carries the deprecated zero under a name without the deprecation
	 * mark.
	 */
	final static int ZERO_VALUE = DEPRECATED_ZERO;

	/**
	 * Holds whatever the last successful reflective lookup returned, shared by every request.
	 */
	private static String sShumeiDeviceId;
	/**
	 * Set once the reflective lookup throws, and it stays set, so the lookup is not tried again in
	 * this process.
	 */
	private static boolean sShumeiFailed;

	/**
	 * 测试服地址：调试设置里填了测试服地址（{@link ServerAddressManager}）时用它，否则用默认测试域名
	 */
	private static String getTestHost(String defaultHost) {
		String host = ServerAddressManager.getInstance().getTestNetAddress();
		// A null or empty override falls back to the built-in test host passed in by the caller.
		return TextUtils.isEmpty(host) ? defaultHost : host;
	}

	private static IModuleSceneAdService getSceneAdService() {
		return ModuleService.getService(IModuleSceneAdService.class);
	}

	/**
	 * 获取数美deviceId，获取失败后不再重试
	 */
	private static String getShumeiDeviceId() {
		String shumeiDeviceId = sShumeiDeviceId;
		// Looks up only when nothing is cached and no earlier try has failed; a lookup that
		// returns null or an empty string does not count as a failure, so it is tried again on the
		// next call.
		if (TextUtils.isEmpty(shumeiDeviceId) && !sShumeiFailed) {
			try {
				// Loading the class by name means this code builds and runs without that SDK; if
				// the class or method is absent, the exception sets the failure flag.
				Class<?> smSDKClz = Class.forName("com.ishumei.smantifraud.SmAntiFraud");
				Method getDeviceId = smSDKClz.getMethod("getDeviceId");
				// Invoked with a null target, so this only succeeds for a static method; otherwise
				// the call throws and counts as a failure.
				Object deviceIdReturn = getDeviceId.invoke(null);
				shumeiDeviceId = (String) deviceIdReturn;
				sShumeiDeviceId = shumeiDeviceId;
			} catch (Exception e) {
				sShumeiFailed = true;
				e.printStackTrace();
			}
		}
		return shumeiDeviceId;
	}

	public static String getAndroidId(Context context) {
		// Prefers the scene-ad module's device id and uses the system Android id only when that id
		// is null or empty.
		String did = ModuleService.getService(IModuleSceneAdService.class).getMidInfoDeviceId();
		if (TextUtils.isEmpty(did)) {
			return Machine.getAndroidId(context);
		}
		return did;
	}

	/**
	 * 获取当前URL基本信息
	 */
	public static String getBaseHost() {
		IModuleSceneAdService service = getSceneAdService();
		// Mode 0 selects the test host, while mode 2 and every other mode return the same
		// production host; the other host getters below follow this pattern.
		if (service.getNetMode() == 0) {
			return getTestHost("http://test.api.example/");
		}

		if (service.getNetMode() == 2) {
			return "https://api.example/";
		}

		return "https://api.example/";
	}

	/**
	 * 获取当前commerce域名
	 */
	public static String getHost2() {
		IModuleSceneAdService service = getSceneAdService();
		if (service.getNetMode() == 0) {
			return getTestHost("http://test.api.example/");
		}

		if (service.getNetMode() == 2) {
			return "https://commerce.api.example/";
		}

		return "https://commerce.api.example/";
	}

	/**
	 * 获取当前adp域名
	 */
	public static String getHost3() {
		IModuleSceneAdService service = getSceneAdService();
		if (service.getNetMode() == 0) {
			return getTestHost("http://commerce-test.service.example/");
		}

		if (service.getNetMode() == 2) {
			return "https://adp.service.example/";
		}

		return "https://adp.service.example/";
	}

	/**
	 * sdk服务域名
	 */
	public static String getHostSdkYingzhong() {
		IModuleSceneAdService service = getSceneAdService();
		if (service.getNetMode() == 0) {
			return getTestHost("http://test.api.example/");
		}

		if (service.getNetMode() == 2) {
			return "https://sdk.service.example/";
		}

		return "https://sdk.service.example/";
	}

	/**
	 * 神策域名
	 */
	public static String getHostXmsensors() {
		IModuleSceneAdService service = getSceneAdService();
		if (service.getNetMode() == 0) {
			return getTestHost("http://test.api.example/");
		}

		if (service.getNetMode() == 2) {
			return "https://sensors.service.example/";
		}

		return "https://sensors.service.example/";
	}

	/**
	 * Only two cases: mode 0 gives the test host and any other mode gives the production host.
	 */
	public static String getHuSanHost() {
		IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);
		if (service.getNetMode() == 0) {
			return getTestHost("https://testgame.portal.example/");
		} else {
			return "https://game.service.example/";
		}
	}

	public static String getJPush() {
		IModuleSceneAdService service = getSceneAdService();
		if (service.getNetMode() == 0) {
			return getTestHost("http://commerce-test.service.example/");
		}

		if (service.getNetMode() == 2) {
			return "https://commerce.service.example/";
		}

		return "https://commerce.service.example/";
	}

	public static JSONObject getParamJsonArray(JSONArray jsonArray) {
		JSONObject param = new JSONObject();
		try {
			// Produces {"data": [...]}; if the put throws, the returned object stays empty.
			param.put("data", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return param;
	}

	public static JSONObject getParamJsonObject(JSONObject paramJson) {
		JSONObject param = new JSONObject();
		try {
			param.put("data", paramJson);
			// Reassigned only after the put succeeds, so if the put throws the caller gets the
			// original object back unwrapped.
			paramJson = param;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return paramJson;
	}

	/**
	 * 通过{@link #getParamJsonObject(JSONObject)}转换过的json对象解析出参数json，
	 *
	 * @return 参数json，如果参数格式错误则返回null
	 */
	@Nullable
	public static JSONObject parseParamJsonObject(JSONObject paramjson) {
		// Reverses getParamJsonObject: returns the inner "data" object, or null when the input is
		// null or "data" is missing or not an object.
		return paramjson == null ? null : paramjson.optJSONObject("data");
	}

	public static JSONObject getPheadJson(Context context) {
		JSONObject head = new JSONObject();

		IModuleSceneAdService sceneAdService = getSceneAdService();
		IUserService userService = ModuleService.getService(IUserService.class);

		// With a null context, an empty head object is returned, because all fields are filled
		// inside this block.
		if (context != null) {
			try {
				String deviceId;
				// When Android id use is disabled, a fixed id string is sent instead, so the
				// signature fields are still filled.
				if (sceneAdService.isDisableAndroidId()) {
					deviceId = "88888888";
				} else {
					deviceId = sceneAdService.getMidInfoDeviceId();
					if (TextUtils.isEmpty(deviceId)) {
						deviceId = Machine.getAndroidId(context);
					}
				}

				try {
					// Each field falls back to an empty string when there is no id; if encryption
					// throws, these keys are left out but the rest of the head is still built.
					head.put("signatureD", !TextUtils.isEmpty(deviceId) ? Encryptor.getInstance().encrypt(deviceId) : "");
					head.put("signatureWebD", !TextUtils.isEmpty(deviceId) ? Encryptor.getInstance().encryptWeb(deviceId) : "");

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					String imei = Machine.getIMEI(context);
					// IMEI gets its own try block, so a failure here drops only this field.
					head.put("signatureI", !TextUtils.isEmpty(imei) ? Encryptor.getInstance().encrypt(imei) : "");
				} catch (Exception e) {
					e.printStackTrace();
				}

				head.put("platform", "android");
				head.put("prdId", sceneAdService.getPrdId());
				head.put("activityChannel", sceneAdService.getActivityChannel());// 渠道（营销渠道）
				head.put("currentChannel", sceneAdService.getCurChannel()); // 渠道号（接入方渠道）
				head.put("version", sceneAdService.getSDKVersionName()); // SDK版本名
				head.put("versionCode", sceneAdService.getSDKVersionCode());// SDK版本号
				head.put("appVersion", AppUtils.getAppVersionName(context, context.getPackageName())); // 安装包版本名
				head.put("appVersionCode", AppUtils.getAppVersionCode(context, context.getPackageName())); // 安装包版本号
				head.put("pversion", sceneAdService.getAppPversionCode());
				head.put("qaid", sceneAdService.getOaId());
				String from = sceneAdService.getStartFrom();
				// The start source is URL-encoded as UTF-8, and a null or empty source is sent as
				// an empty string.
				head.put("startFrom", TextUtils.isEmpty(from) ? "" : URLEncoder.encode(from, "UTF-8"));
				// 设备指纹
				String shumeiId = getShumeiDeviceId();
				head.put("shumeiDeviceId", !TextUtils.isEmpty(shumeiId) ? shumeiId : "");

				head.put("phone", Build.BRAND); // 手机品牌
				head.put("manufacturer", Build.MANUFACTURER);// 制造商名字
				head.put("model", Build.MODEL);// 手机型号
				head.put("sysVersion", Build.VERSION.RELEASE);// 设备android系统版本号
				head.put("pkgName", context.getPackageName()); // 包名
				// The key is added only when the id is non-empty, so it is absent otherwise rather
				// than blank.
				if (!TextUtils.isEmpty(sceneAdService.getCdId())) { // 数盟id
					head.put("digitalUnionId", sceneAdService.getCdId());
				}

				// userId is added only when the user service is registered and a login result
				// exists.
				if (userService != null) { // user id
					WxUserLoginResult userInfo = userService.getWxUserInfo();
					if (userInfo != null) {
						head.put("userId", userInfo.getUserId());
					}
				}

			} catch (JSONException e) {
				// A JSON or encoding error stops filling at that point, so the returned head holds
				// only the fields put before the error.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return head;
	}

	/**
	 * 在request中embed公用参数{@link #getPheadJson(Context)}，并把参数封装成"data"
	 * 生成外层json对象
	 * @param json request中的json对象
	 * @return data: { phead: {}, xxx: ... }
	 */
	static JSONObject wrapWithPhead(JSONObject json, Context context) {
		try {
			// Changes the caller's object by adding phead and then wraps it, so {a:1} becomes
			// {data:{a:1, phead:{...}}}.
			json.put("phead", NetHelper.getPheadJson(context));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return NetHelper.getParamJsonObject(json);
	}

	public static String getUrl(String host, String fun, String uri) {
		StringBuilder builder = new StringBuilder();
		// No separator is inserted between the parts, so host, fun and uri have to carry their own
		// slashes.
		builder.append(host).append(fun).append(uri);
		String issuedUrl = builder.toString();
		// The rd timestamp makes each URL unique and is joined with ? or & depending on whether a
		// query is already present, so host h/, fun svc/ and uri list?x=1 give
		// h/svc/list?x=1&rd=<current millis>.
		if (issuedUrl.indexOf("?") == -1) {
			builder.append("?");
		} else {
			builder.append("&");
		}
		builder.append("rd=").append(System.currentTimeMillis());
		return builder.toString();
	}

	/**
	 * 获取web域名
	 */
	public static String getWebHost() {
		IModuleSceneAdService service = getSceneAdService();
		if (service.getNetMode() == 0) {
			return getTestHost("http://test.api.example/");
		}

		// Unlike most host getters here, mode 2 selects a separate web host rather than the
		// production one.
		if (service.getNetMode() == 2) {
			return "http://pre.api.example/";
		}

		return "https://api.example/";
	}

	/**
	 * 获取web网页url,自动拼接
	 */
	public static String getWebUrl(String path) {
		// Plain concatenation with no rd parameter and no separator, so the path is appended
		// directly to the web host.
		return getWebHost() + path;
	}

}
