/*
 * Sends ad request statistics through the SDK's StatisticsManager. Each method takes the bean's
 * JSON and adds a request time, then sends it as the config request event or the unit request
 * event. randomSessionId gives a new UUID string for tying related events together.
 */
package statistics;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.statistics.StatisticsConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import statisticsbean.AdUnitStatisticsBean;

/**
 * 广告请求统计：广告配置请求事件与广告单元请求事件
 */
public final class StatisticsHelper {

    private StatisticsHelper() {
    }

    public static String randomSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * 广告配置请求结果
     */
    public static void doAdRequestStatistic(AdUnitStatisticsBean bean) {
        JSONObject json = bean.toJSONObject();
        try {
            // The time here comes from the bean: with start 1000 and finish 1350 the value is 350.
            json.put(StatisticsConstants.AdParams.TAKE, bean.getAdRequestTake());
        } catch (JSONException e) {
            // If the put fails, the event is still sent, only without the time.
            e.printStackTrace();
        }
        StatisticsManager.getIns(SceneAdSdk.getApplication()).doStatistics(StatisticsConstants.AdEvents.AD_CONFIG_REQUEST, json);
    }

    /**
     * 广告单元请求结果
     */
    public static void adUnitRequestStatistic(AdUnitStatisticsBean bean, long take) {
        JSONObject json = bean.toJSONObject();
        try {
            // The unit event gets the caller's measured time instead of the bean's.
            json.put(StatisticsConstants.AdParams.TAKE, take);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getIns(SceneAdSdk.getApplication()).doStatistics(StatisticsConstants.AdEvents.AD_UNIT_REQUEST, json);
    }
}
