package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * 网络请求基类，提供get，post功能，封装好公用功能
 */
public abstract class BaseNetApi {

	/** 上下文对象 **/
	protected Context mContext;

	/** 请求队列对象 */
	protected RequestQueue mRequestQueue;

	/**
	 * Keeps only the application context, so an Activity passed in is not retained. A null context
	 * throws here.
	 */
	protected BaseNetApi(Context context) {
		mContext = context.getApplicationContext();
		mRequestQueue = RequestQueueManager.getRequestQueue(mContext);
	}

	public void destroy() {
		if (mRequestQueue != null) {

			// The filter accepts every request, so everything in this queue is cancelled, not only
			// this API's requests.
			mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
			// After destroy, requestBuilder hands out builders with a null queue and context.
			mRequestQueue = null;
		}
		mContext = null;
	}

	/**
	 * 使用Get方式获取数据
	 *
	 * @param tag           用于请求认定的TAG
	 * @param uri           接口请求uri，如 pet/list/
	 * @param clz           model类Class对象
	 * @param callBack      回调接口对象
	 * @param modelCallback 自动解析成model的回调接口对象
	 */
	public <T extends BaseModel> void get(final Object tag, String uri, final Class<T> clz,
			@Nullable final NetCallbacks.Callback<JSONObject> callBack,
			@NonNull final NetCallbacks.Callback<ModelResponse.Result<T>> modelCallback) {
		ModelRequester.request(this, tag, Request.Method.GET, uri, clz, callBack, modelCallback);
	}

	/**
	 * 使用POST方式获取数据
	 *
	 * @param tag           用于请求认定的TAG
	 * @param uri           接口请求uri，如 pet/list/
	 * @param clz           model类Class对象
	 * @param callBack      自定义解析回调接口对象
	 * @param modelCallback 自动解析成model的回调接口对象
	 */
	public <T extends BaseModel> void post(final Object tag, String uri, final Class<T> clz,
			@Nullable final NetCallbacks.Callback<JSONObject> callBack,
			@NonNull final NetCallbacks.Callback<ModelResponse.Result<T>> modelCallback) {
		ModelRequester.request(this, tag, Request.Method.POST, uri, clz, callBack, modelCallback);
	}

	/**
	 * 获取数据请求类
	 *
	 * @return RequestBuilder对象
	 */
	protected NetRequest.Builder requestBuilder() {
		return NetRequest.Builder.newBuilder(mContext, mRequestQueue);
	}

	/**
	 * 获取接口地址的url
	 *
	 * @param uri 接口请求uri，如 pet/list/
	 * @return 完整url
	 */
	protected String getUrl(String uri) {
		// The service name comes from getFunName and the base from getHost, and subclasses may
		// override either.
		return getUrl(getFunName(), uri);
	}

	/**
	 * commerce服务
	 */
	protected String getNewUrl(String uri) {
		return NetHelper.getUrl(NetHelper.getHost2(), getFunName(), uri);
	}

	/**
	 * 数据服务
	 */
	protected String getHostXmsensors(String uri) {
		return NetHelper.getUrl(NetHelper.getHostXmsensors(), getFunName(), uri);
	}

	/**
	 * 获取当前服务的基准baseurl
	 */
	protected String getHost() {
		return NetHelper.getBaseHost();
	}

	/**
	 * 根据基准baseurl和服务名拼接接口url
	 *
	 * @param fun 服务名
	 * @param uri 接口请求uri
	 */
	protected String getUrl(String fun, String uri) {
		return NetHelper.getUrl(getHost(), fun, uri);
	}

	/**
	 * 关键方法，返回服务名
	 */
	protected abstract String getFunName();

	/**
	 * The default tag is the simple class name, so instances of the same class share it.
	 */
	public String getTag() {
		return getClass().getSimpleName();
	}

}
