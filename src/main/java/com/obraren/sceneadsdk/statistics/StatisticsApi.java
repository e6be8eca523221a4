/*
 * Offers two reporting paths. Named events with optional parameters are handed to
 * StatisticsController for this API's context, and ad impressions are sent as a plain GET to a URL
 * the third-party ad platform supplies.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetApi;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import stats.StatisticsController;

import org.json.JSONObject;

/**
 * 统计API
 */

public class StatisticsApi extends BaseNetApi {

	protected StatisticsApi(Context context) {
		super(context);
	}

	@Override
	protected String getFunName() {
		return "scenead_shence_service";
	}

	public void doStatistics(String eventName, @Nullable JSONObject params) {
		StatisticsController.getInstance(mContext).doStatistics(eventName, params);
	}

	/**
	 * 给广告平台上传广告展示，针对第三方广告，如快手
	 * @param reportUrl 上报广告展示给广告平台链接
	 */
	public void uploadAdShowStatisticsToKuaiShou(String reportUrl) {
		// The request has no body, and only a success listener is attached, which just logs the
		// response.
		requestBuilder()
				.Url(reportUrl)
				.Method(Request.Method.GET)
				.Json(null)
				.Success((Response.Listener<JSONObject>) response -> LogUtils.logi(null, "回传广告展示给广告成功"))
				.build()
				.request();
	}
}
