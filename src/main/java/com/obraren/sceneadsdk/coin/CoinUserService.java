/*
 * Implements the user service by calling CoinNetController and posting progress on the default
 * EventBus. Each coin or user operation posts a START event before its request. It then posts a
 * SUCCESS event carrying the reply parsed into UserInfoBean, or a FAIL event with the error
 * message. Where a listener is taken, it is called only on success, after the SUCCESS event, so
 * failures reach callers only as events.
 */
package com.obraren.sceneadsdk.coin;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.common.account.UserEvents;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.account.UserInfoEvent;
import com.obraren.sceneadsdk.base.services.IUserService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户金币服务：请求金币接口，结果以{@link UserInfoEvent}广播（见{@link UserEvents}）
 */
public class CoinUserService implements IUserService {

	private CoinNetController controller() {
		// A new controller is made for each call, bound to the SDK's application context.
		return new CoinNetController(SceneAdSdk.getApplication());
	}

	/**
	 * 没有接入账号模块，不带用户id
	 */
	@Override
	public WxUserLoginResult getWxUserInfo() {
		return null;
	}

	@Override
	public void getUserInfoFromNet(Response.Listener<JSONObject> listener) {
		// Posted before the request is sent, so subscribers see START even if the reply comes back
		// at once.
		post(new UserInfoEvent(UserEvents.EVENT_GET_USER_INFO_FROM_NET_START));
		controller().getUserCoinInfo(response -> {
			post(new UserInfoEvent(UserEvents.EVENT_GET_USER_INFO_FROM_NET_SUCCESS, parse(response)));
			if (listener != null) {
				listener.onResponse(response);
			}
		}, error -> post(new UserInfoEvent(UserEvents.EVENT_GET_USER_INFO_FROM_NET_FAIL, error.getMessage())));
	}

	@Override
	public void addCoin(int coinWorthId, int multiple, String extrajs, Response.Listener<JSONObject> listener) {
		post(new UserInfoEvent(UserEvents.EVENT_ADD_COIN_START));
		controller().addCoin(coinWorthId, multiple, extrajs, response -> {
			post(new UserInfoEvent(UserEvents.EVENT_ADD_COIN_SUCCESS, parse(response)));
			if (listener != null) {
				listener.onResponse(response);
			}
		}, error -> post(new UserInfoEvent(UserEvents.EVENT_ADD_COIN_FAIL, error.getMessage())));
	}

	@Override
	public void subtractCoin(int minusCoin, int multiple, String extrajs) {
		post(new UserInfoEvent(UserEvents.EVENT_SUBTRACT_COIN_START));
		// There is no listener, so the outcome is visible only through the posted events.
		controller().subtractCoin(minusCoin, multiple, extrajs,
				response -> post(new UserInfoEvent(UserEvents.EVENT_SUBTRACT_COIN_SUCCESS, parse(response))),
				error -> post(new UserInfoEvent(UserEvents.EVENT_SUBTRACT_COIN_FAIL, error.getMessage())));
	}

	private static UserInfoBean parse(JSONObject response) {
		// Converts through the JSON text because the reply is an org.json object while fastjson
		// parses strings.
		return JSON.parseObject(response.toString(), UserInfoBean.class);
	}

	private static void post(UserInfoEvent event) {
		EventBus.getDefault().post(event);
	}
}
