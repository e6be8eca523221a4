/*
 * Asks the attribution service to activate the device, or only to judge attribution in advance,
 * and passes the response to the caller's listeners.
 */
package net;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetApi;
import com.obraren.sceneadsdk.base.net.ServiceNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备激活归因接口
 */
public class DeviceActivateNetController extends BaseNetApi {

	public DeviceActivateNetController(Context context) {
		super(context);
	}

	/**
	 * @param activate true 激活，false 只做预判归因
	 */
	public void requestDeviceActivate(boolean activate, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		JSONObject json = new JSONObject();
		try {
			json.put("activate", activate);
		} catch (JSONException e) {
			// The exception is only printed, and the request is still sent.
			e.printStackTrace();
		}
		requestBuilder().Url(getUrl("/api/attribution/deviceActivate")).Json(json)
				.Success(listener).Fail(errorListener).build().request();
	}

	@Override
	protected String getFunName() {
		return ServiceNames.COMMERCE_ATTRIBUTION_SERVICE;
	}
}
