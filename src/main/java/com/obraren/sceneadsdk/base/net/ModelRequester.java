/*
 * Sends a request through a BaseNetApi and uses Gson to turn the JSON reply into a model object.
 * On both success and failure, the raw-JSON callback is told first, when it is given. The model
 * callback then gets either the parsed model with its source JSON, the request's own error, or a
 * ParseError when Gson throws.
 */
package com.obraren.sceneadsdk.base.net;

import com.android.volley.ParseError;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 请求接口并把返回的json映射成model
 */
public class ModelRequester {

	public static <T extends BaseModel> void request(BaseNetApi api, Object tag, int method, String uri, final Class<T> clz,
			final NetCallbacks.Callback<JSONObject> callBack,
			final NetCallbacks.Callback<ModelResponse.Result<T>> modelCallback) {
		api.requestBuilder().Url(api.getUrl(uri)).Method(method)
				.Success(response -> {
					if (callBack != null) {
						callBack.onSuccess(response);
					}
					T model;
					try {
						model = new Gson().fromJson(response.toString(), clz);
					} catch (Exception e) {
						if (modelCallback != null) {
							modelCallback.onFail(new ParseError(e));
						}
						// Returning here means the model callback hears only the ParseError and
						// never a success for this reply.
						return;
					}
					// Flags the model as successfully parsed before it is handed to the model
					// callback.
					model.setSuccess(true);
					if (modelCallback != null) {
						modelCallback.onSuccess(new ModelResponse.Result<>(model, response));
					}
				})
				.Fail(error -> {
					if (callBack != null) {
						callBack.onFail(error);
					}
					if (modelCallback != null) {
						modelCallback.onFail(error);
					}
				})
				.build().request();
	}
}
