/*
 * Volley JSON request that adds the common header string under phead and unwraps the server
 * envelope. parseNetworkResponse decodes the body using the response charset and compares
 * result.status with successCode. Only on a match is data delivered to the listener; otherwise a
 * StarbabaServerError carrying the status and msg goes to the error listener.
 */
package com.obraren.sceneadsdk.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带签名公共头的json请求
 * 公共头放在请求头"phead"中；服务器返回 {"result":{"status":状态码,"msg":信息},"data":{...}}，
 * 状态码等于successCode时把data交给成功回调，否则以{@link StarbabaServerError}交给失败回调
 */
public class HeaderJsonRequest extends JsonRequest<JSONObject> {

	public static final String HEADER_PHEAD = "phead";

	private final String headerStr;
	private final int successCode;

	public HeaderJsonRequest(int method, String url, JSONObject jsonRequest, String headerStr,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The short constructor treats status 0 as success.
		this(method, url, jsonRequest, headerStr, listener, errorListener, 0);
	}

	public HeaderJsonRequest(int method, String url, JSONObject jsonRequest, String headerStr,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
		// A null body sends no request content.
		super(method, url, jsonRequest != null ? jsonRequest.toString() : null, listener, errorListener);
		this.headerStr = headerStr;
		this.successCode = successCode;
	}

	/**
	 * 每次返回新的可修改Map，子类可以继续添加请求头
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Copies the parent headers into a new HashMap, so adding phead leaves the map returned by
		// super unchanged.
		Map<String, String> headers = new HashMap<>(super.getHeaders());
		if (headerStr != null) {
			headers.put(HEADER_PHEAD, headerStr);
		}
		return headers;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			JSONObject body = new JSONObject(json);
			JSONObject result = body.optJSONObject("result");
			// A missing result or status yields -1, which fails unless successCode is also -1.
			int status = result != null ? result.optInt("status", -1) : -1;
			if (status != successCode) {
				String msg = result != null ? result.optString("msg") : null;
				return Response.error(new StarbabaServerError(status, msg));
			}
			JSONObject data = body.optJSONObject("data");
			// A success with no data object delivers an empty JSONObject rather than null, with
			// cache headers parsed from the response.
			return Response.success(data != null ? data : new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException | JSONException e) {
			return Response.error(new ParseError(e));
		}
	}
}
