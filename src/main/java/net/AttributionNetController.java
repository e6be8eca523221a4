/*
 * Sends attribution requests through the base network API. Both behaviour methods build a small
 * JSON body and pass it to post, which only logs the outcome. prejudgeByOaid is the one call whose
 * result goes back to the caller through the given listeners. getFunName ties all three requests
 * to the attribution service.
 */
package net;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetApi;
import com.obraren.sceneadsdk.base.net.ServiceNames;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 归因接口：用户行为上报与oaid预判
 */
public class AttributionNetController extends BaseNetApi {

	public AttributionNetController(Context context) {
		super(context);
	}

	public void requestBehavior(int behavior) {
		JSONObject json = new JSONObject();
		try {
			json.put("behavior", behavior);
		} catch (JSONException e) {
			// A failed put is only printed; the request is still posted, possibly with an empty
			// body.
			e.printStackTrace();
		}
		post("/api/attribution/behavior", json);
	}

	public void requestCommonBehavior(int behaviorKey, String behavior) {
		JSONObject json = new JSONObject();
		try {
			json.put("behaviorKey", behaviorKey);
			json.put("behavior", behavior);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post("/api/attribution/commonBehavior", json);
	}

	/**
	 * 用公共头里的oaid（及请求的ip、ua）预判是否自然量
	 */
	public void prejudgeByOaid(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// No JSON body is set here, unlike the behaviour reports.
		requestBuilder().Url(getUrl("/api/attribution/prejudgeByOaid"))
				.Success(listener).Fail(errorListener).build().request();
	}

	/**
	 * Success and failure are only logged with the path, so callers never learn the outcome.
	 */
	private void post(String uri, JSONObject json) {
		requestBuilder().Url(getUrl(uri)).Json(json)
				.Success(response -> LogUtils.logd("xmscenesdk", "行为上报成功 " + uri))
				.Fail(error -> LogUtils.loge("xmscenesdk", "行为上报失败 " + uri + " " + error.getMessage()))
				.build().request();
	}

	@Override
	protected String getFunName() {
		return ServiceNames.COMMERCE_ATTRIBUTION_SERVICE;
	}
}
