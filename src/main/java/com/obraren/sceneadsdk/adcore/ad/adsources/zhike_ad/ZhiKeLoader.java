/*
 * Fetches the common ad resource list with a GET request and takes the first entry whose
 * adSourceId equals this loader's positionId as its direct-sold ad plan. The matched JSON entry is
 * parsed into adPlanDto, and loadSucceed is called only after that, so subclasses' doShow can read
 * the plan. If the list has no matching entry, or the request fails, loadFailed is reported
 * instead.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.base.net.NetHelper;
import com.obraren.sceneadsdk.base.net.NetRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直客广告加载器：从通用广告资源（common-ad/resource）中取广告源ID为本广告源位ID的一条，作为投放计划；
 * 这条资源的包名与 launch 即计划的落地资源
 */
public abstract class ZhiKeLoader extends AdLoader {

    /**
     * Null until a matching resource entry has been parsed.
     */
    protected AdPlanDto adPlanDto;

    protected ZhiKeLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        super(context, source, item, groupConfig);
    }

    @Override
    protected void loadAfterInit() {
        NetRequest.requestBuilder(context)
                .Url(NetHelper.getUrl(NetHelper.getBaseHost(), "scenead_config_service", "/api/common-ad/resource"))
                .Method(Request.Method.GET)
                .Success(response -> {
                    JSONArray list = response.optJSONArray("list");
                    // A missing list counts as empty and falls through to the failure after the
                    // loop.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject resource = list.optJSONObject(i);
                        // Only the first match is used; e.g. two entries with this adSourceId keep
                        // the earlier one.
                        if (resource != null && resource.optString("adSourceId").equals(positionId)) {
                            adPlanDto = JSON.parseObject(resource.toString(), AdPlanDto.class);
                            // ResourceDto is filled from the entry's top-level fields, so
                            // packageName and launch are read from the same object as the plan.
                            adPlanDto.setResourceDto(JSON.parseObject(resource.toString(), AdPlanDto.ResourceDto.class));
                            loadSucceed();
                            // Returning here keeps the failure after the loop from also being
                            // reported.
                            return;
                        }
                    }
                    loadFailed("没有广告源位" + positionId + "的直客投放计划");
                })
                .Fail(error -> loadFailed("直客投放计划请求失败：" + error.getMessage()))
                .build()
                .request();
    }
}
