/*
 * Carries a server-reported business error code alongside its message, typed as a Volley error so
 * it travels through the same failure callbacks.
 */
package com.obraren.sceneadsdk.base.net;

import com.android.volley.VolleyError;

/**
 * 服务器返回的业务错误：状态码与信息
 */
public class StarbabaServerError extends VolleyError {

	private final int errorCode;

	public StarbabaServerError(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
