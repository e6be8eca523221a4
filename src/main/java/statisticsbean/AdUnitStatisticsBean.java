/*
 * Collects the data of one ad config request or ad unit request for statistics. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString. makeCommonStatisticsAdBean fills
 * only the fields taken from the position config, so the caller must set the session, ids, times
 * and results itself. toJSONObject writes every field under its StatisticsConstants key.
 * getAdRequestTake gives the elapsed time of the config request.
 */
package statisticsbean;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.statistics.StatisticsConstants;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.Data;

/**
 * 广告配置请求与广告单元请求的统计数据
 */
@Data
public class AdUnitStatisticsBean {

    private String sessionId;
    private String adPosId;
    private String adPosName;
    private String vAdPosId;
    private int adPosType;
    private String stgId;
    private String stgType;
    /**
     * Both times default to 0, so a bean whose finish time was never set gives a negative time in
     * getAdRequestTake.
     */
    private long startRequestTime;
    private long finishRequestTime;
    private int configResultCode;
    private String configResultMessage;
    private int stratifyBestWaiting;
    /**
     * String fields left null are dropped from the JSON, because org.json removes a key when put
     * is given null.
     */
    private String priority;
    private String cachePlacementId;
    private String cacheSourceId;
    /**
     * The ecpm fields are boxed and may be null, which leaves their keys out; primitive fields are
     * always written, as 0 when unset.
     */
    private Double cachePlacementEcpm;
    private String cachePlacementPriority;
    private String currentPlacementId;
    private String currentSourceId;
    private Double currentPlacementEcpm;
    private String currentPlacementPriority;
    private long cacheTake;
    private int fillCount;
    private int unitRequestNum;
    private String unitRequestType;
    private String adModule;
    private String adModuleName;

    /**
     * 以广告位配置的公共信息生成统计数据
     */
    public static AdUnitStatisticsBean makeCommonStatisticsAdBean(PositionConfigBean config) {
        // Only name, virtual id, type, strategy id and module fields are filled; every other field
        // keeps its default.
        AdUnitStatisticsBean bean = new AdUnitStatisticsBean();
        bean.setAdPosName(config.getAdPosName());
        bean.setVAdPosId(config.getVAdPosId());
        bean.setAdPosType(config.getAdPositionType());
        bean.setStgId(config.getStgId());
        bean.setAdModule(config.getModuleId());
        bean.setAdModuleName(config.getModuleName());
        return bean;
    }

    /**
     * 请求耗时
     */
    public long getAdRequestTake() {
        // Example: start 1000 and finish 1350 give 350; with finish still 0 and start 1000 it
        // gives -1000.
        return finishRequestTime - startRequestTime;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // All puts share one try, so a failing put, such as a NaN ecpm that org.json rejects,
        // skips every later key and the partial object is still returned.
        try {
            json.put(StatisticsConstants.AdParams.SESSION_ID, sessionId);
            json.put(StatisticsConstants.AdParams.ADPOS_ID, adPosId);
            json.put(StatisticsConstants.AdParams.ADPOS_NAME, adPosName);
            json.put(StatisticsConstants.AdParams.V_ADPOS_ID, vAdPosId);
            json.put(StatisticsConstants.AdParams.AD_POS_TYPE, adPosType);
            json.put(StatisticsConstants.AdParams.STG_ID, stgId);
            json.put(StatisticsConstants.AdParams.STG_TYPE, stgType);
            json.put(StatisticsConstants.AdParams.START_REQUEST_TIME, startRequestTime);
            json.put(StatisticsConstants.AdParams.FINISH_REQUEST_TIME, finishRequestTime);
            json.put(StatisticsConstants.AdParams.CONFIG_RESULT_CODE, configResultCode);
            json.put(StatisticsConstants.AdParams.CONFIG_RESULT_MESSAGE, configResultMessage);
            // The field stratifyBestWaiting is written under the BEST_WAITING key, not under a key
            // matching its own name.
            json.put(StatisticsConstants.AdParams.BEST_WAITING, stratifyBestWaiting);
            json.put(StatisticsConstants.AdParams.PRIORITY, priority);
            json.put(StatisticsConstants.AdParams.CACHE_PLACEMENT_ID, cachePlacementId);
            json.put(StatisticsConstants.AdParams.CACHE_SOURCE_ID, cacheSourceId);
            json.put(StatisticsConstants.AdParams.CACHE_PLACEMENT_ECPM, cachePlacementEcpm);
            json.put(StatisticsConstants.AdParams.CACHE_PLACEMENT_PRIORITY, cachePlacementPriority);
            json.put(StatisticsConstants.AdParams.CURRENT_PLACEMENT_ID, currentPlacementId);
            json.put(StatisticsConstants.AdParams.CURRENT_SOURCE_ID, currentSourceId);
            json.put(StatisticsConstants.AdParams.CURRENT_PLACEMENT_ECPM, currentPlacementEcpm);
            json.put(StatisticsConstants.AdParams.CURRENT_PLACEMENT_PRIORITY, currentPlacementPriority);
            json.put(StatisticsConstants.AdParams.CACHE_TAKE, cacheTake);
            json.put(StatisticsConstants.AdParams.FILL_COUNT, fillCount);
            json.put(StatisticsConstants.AdParams.UNIT_REQUEST_NUM, unitRequestNum);
            json.put(StatisticsConstants.AdParams.UNIT_REQUEST_TYPE, unitRequestType);
            json.put(StatisticsConstants.AdParams.AD_MODULE, adModule);
            json.put(StatisticsConstants.AdParams.AD_MODULE_NAME, adModuleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
