/*
 * Declares a two-way callback: a typed result on success, or a Volley error on failure.
 */
package com.obraren.sceneadsdk.base.net;

import com.android.volley.VolleyError;

public interface NetCallbacks {

	interface Callback<T> {
		void onSuccess(T data);

		void onFail(VolleyError error);
	}
}
