/*
 * Sends one signed JSON call over Volley. A Builder collects the URL, method, body, listeners,
 * retry policy and queue, and build checks these and copies them into a NetRequest. request or
 * requestOpen then builds the common header JSON with a timestamp and signature, wraps the body
 * under "data", and creates a HeaderJsonRequest whose callbacks log and forward to the builder's
 * listeners. The request is then added to the queue. The two send methods differ only in which
 * signing routine they use.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个网络请求封装
 * @see Builder 使用此对象方便创建对象
 **/
public class NetRequest {

	protected static final String TAG = "NetRequest";

	/**
	 * Volley method constant; the Builder defaults it to POST.
	 */
	protected int method;

	protected JSONArray jsonArray;

	protected JSONObject jsonData;

	@NonNull
	protected String url;

	protected Context context;
	/**
	 * Passed through to HeaderJsonRequest; the Builder default is 0.
	 */
	protected int successCode;

	protected RequestQueue requestQueue;
	protected Response.Listener<JSONObject> successListener;
	protected Response.ErrorListener errorListener;
	protected DefaultRetryPolicy retryPolicy;

	protected NetRequest(Builder builder) {
		this.jsonData = builder.json;
		this.jsonArray = builder.jsonArray;
		this.url = builder.url;
		this.successListener = builder.successListener;
		this.errorListener = builder.errorListener;
		this.context = builder.context;
		this.retryPolicy = builder.retryPolicy;
		this.requestQueue = builder.requestQueue;
		this.method = builder.method;
		this.successCode = builder.successCode;
	}

	public final void request()  {
		try {
			// The signed header is built first; a JSONException at this stage skips enqueueing,
			// and neither listener is called.
			String header = buildSignedBody(false);

			Request<?> request = createRequest(header, buildParams());

			requestQueue.add(request);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void requestOpen() {
		try {
			String header = buildSignedBody(true);
			Request<?> request = createRequest(header, buildParams());
			requestQueue.add(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 自动封装jsonObject和jsonArray到"data"之中
	 */
	protected JSONObject buildParams() {
		JSONObject paramJson;
		// A non-empty array takes precedence and the object body is ignored; an empty array falls
		// back to the object, which build guarantees is non-null.
		if (jsonArray != null && jsonArray.length() > 0) {
			paramJson = NetHelper.getParamJsonArray(jsonArray);
		} else {
			paramJson = NetHelper.getParamJsonObject(jsonData);
		}
		return paramJson;
	}

	/**
	 * 返回构建好的对象
	 * @return 返回一个{@link Request}的对象
	 */
	protected Request<?> createRequest(String headerStr, JSONObject paramJson) {
		// Both callbacks log the call and then forward to the matching listener if one was set;
		// when no listener was set, the result is dropped.
		Request<JSONObject> request = new HeaderJsonRequest(method, url, paramJson, headerStr, response -> {

			LogUtils.logv(TAG, "============================");
			LogUtils.logv(TAG, "拿到结果");
			LogUtils.logv(TAG, "Method:" + method);
			LogUtils.logv(TAG, "RequestUrl:" + url);
			LogUtils.logv(TAG, "RequestData:" + (jsonData != null ? jsonData.toString() : ""));
			LogUtils.logv(TAG, "hearerStr:" + headerStr);
			LogUtils.logv(TAG, "Response:" + (response != null ? response.toString() : ""));
			LogUtils.logv(TAG, "============================");

			if (successListener != null) {
				successListener.onResponse(response);
			}
		}, error -> {

			LogUtils.logv(TAG, "============================");
			LogUtils.logv(TAG, "拿到结果");
			LogUtils.logv(TAG, "Method:" + method);
			LogUtils.logv(TAG, "RequestUrl:" + url);
			LogUtils.logv(TAG, "RequestData:" + (jsonData != null ? jsonData.toString() : ""));
			LogUtils.logv(TAG, "hearerStr:" + headerStr);
			LogUtils.logv(TAG, "Response:" + (error != null ? error.getMessage() : ""));
			LogUtils.logv(TAG, "============================");

			if (errorListener != null) {
				errorListener.onErrorResponse(error);
			}
		}, successCode);

		if (retryPolicy != null) {
			request.setRetryPolicy(retryPolicy);
		} else {
			// Default policy: a 30000 ms timeout, one retry and a backoff multiplier of 1.0, so
			// Volley waits 30000 + 30000 × 1.0 = 60000 ms on the retry.
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
		}
		LogUtils.logv(TAG, "============================");
		LogUtils.logv(TAG, "发起请求");
		LogUtils.logv(TAG, "Method:" + method);
		LogUtils.logv(TAG, "RequestUrl:" + url);
		// Logs the array whenever one is set, even an empty one that buildParams ignored in favour
		// of the object.
		if (jsonArray != null) {
			LogUtils.logv(TAG, "RequestArray:" + jsonArray.toString());
		} else {
			LogUtils.logv(TAG, "RequestData:" + (jsonData != null ? jsonData.toString() : ""));
		}
		LogUtils.logv(TAG, "hearerStr:" + headerStr);
		LogUtils.logv(TAG, "============================");

		return request;
	}

	/**
	 * 创建使用默认请求队列的请求构建器
	 *
	 * @return  一个设置好环境了的{@link Builder}
	 */
	public static Builder requestBuilder(Context context) {
		// Uses the queue that RequestQueueManager returns for this context.
		return Builder.newBuilder(context, RequestQueueManager.getRequestQueue(context));
	}

	/**
	 * 一个方便出请求所设置的环境的类
	 */
	public static class Builder {

		private JSONObject json;
		private JSONArray jsonArray;
		private String url;
		/**
		 * Stays POST unless Method is called.
		 */
		private int method = Request.Method.POST;
		private Context context;
		private int successCode = 0;
		private Response.ErrorListener errorListener;
		private Response.Listener<JSONObject> successListener;
		private DefaultRetryPolicy retryPolicy;
		private RequestQueue requestQueue;

		private Builder(Context context) {
			this.context  = context;
		}

		/**
		 * Package-level factory, so outside code gets a builder through NetRequest.requestBuilder
		 * or a BaseNetApi subclass.
		 */
		static Builder newBuilder(Context context, RequestQueue requestQueue) {
			Builder builder = new Builder(context);
			builder.requestQueue = requestQueue;
			return builder;
		}

		public Builder Fail(Response.ErrorListener errorListener) {
			this.errorListener = errorListener;
			return this;
		}

		public Builder Json(JSONObject json) {
			this.json = json;
			return this;
		}

		public Builder JsonArray(JSONArray array) {
			this.jsonArray = array;
			return this;
		}

		public Builder Method(int method) {
			this.method = method;
			return this;
		}

		public Builder Success(Response.Listener<JSONObject> successListener) {
			this.successListener = successListener;
			return this;
		}

		public Builder SuccessCode(int successCode) {
			this.successCode = successCode;
			return this;
		}

		public Builder Url(String url) {
			this.url = url;
			return this;
		}

		public Builder retryPolicy(DefaultRetryPolicy retryPolicy) {
			this.retryPolicy = retryPolicy;
			return this;
		}

		public NetRequest build() {
			// A missing body becomes an empty object, so buildParams always has an object to wrap.
			if (this.json == null) {
				this.json = new JSONObject();
			}
			if (this.url == null) {
				// The URL is the only field checked here; listeners and the retry policy may stay
				// null.
				throw new IllegalArgumentException("Net request argument is null");
			}
			return new NetRequest(this);
		}
	}

	/**
	 * 生成带签名的公共头
	 */
	protected String buildSignedBody(boolean isOpen) throws JSONException {

		// The header starts from the shared phead fields, so it carries the device, app and SDK
		// details.
		JSONObject head = NetHelper.getPheadJson(context);

		// 加入时间戳
		head.put("timestamp", System.currentTimeMillis());

		// 签名
		String sign;
		// The timestamp is added before signing, so the signature covers it; open calls use a
		// separate signing routine.
		if (isOpen) {
			sign = EncodeUtils.generateOpenSign(head);
		} else {
			sign = EncodeUtils.generateSign(head);
		}

		// The signature is added after it is computed, so it is not among the signed fields; the
		// whole head is then sent as one string.
		head.put("signature", sign);
		return head.toString();
	}

}
