/*
 * Issues three coin requests through BaseNetApi's request builder: a balance fetch, an add and a
 * subtract. Add and subtract build a JSON body from their arguments, and every URL comes from
 * getUrl with an endpoint constant. Replies and errors go straight to the caller's Volley
 * listeners. getFunName reports the coin service name to the base class.
 */
package com.obraren.sceneadsdk.coin;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetApi;
import com.obraren.sceneadsdk.base.net.ServiceNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币接口
 */
public class CoinNetController extends BaseNetApi implements CoinApi {

	public CoinNetController(Context context) {
		super(context);
	}

	public void getUserCoinInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Sets neither a body nor a method, so the builder's defaults apply.
		requestBuilder().Url(getUrl(Endpoints.GET_COIN_NEW)).Success(listener).Fail(errorListener).build().request();
	}

	public void addCoin(int coinWorthId, int multiple, String extrajs, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		JSONObject json = new JSONObject();
		try {
			json.put("coinWorthId", coinWorthId);
			json.put("multiple", multiple);
			// org.json removes the key when the value is null, so a null extrajs is left out of
			// the body.
			json.put("extrajs", extrajs);
		} catch (JSONException e) {
			// Reached only for a null key or a non-finite number, which these fixed keys and int
			// values cannot give; the request is sent either way.
			e.printStackTrace();
		}
		requestBuilder().Url(getUrl(Endpoints.ADD_COIN_NEW)).Json(json).Success(listener).Fail(errorListener).build().request();
	}

	public void subtractCoin(int minusCoin, int multiple, String extrajs, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		JSONObject json = new JSONObject();
		try {
			// The amount to take away is sent under the key "coin".
			json.put("coin", minusCoin);
			json.put("multiple", multiple);
			json.put("extrajs", extrajs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBuilder().Url(getUrl(Endpoints.SUBTRACT_COIN)).Json(json).Success(listener).Fail(errorListener).build().request();
	}

	@Override
	protected String getFunName() {
		return ServiceNames.COMMERCE_COIN_SERVICE;
	}
}
