/*
 * Keeps the latest PositionConfigBean for each ad position id in a concurrent map, so any thread
 * can read or write without locking; a later save for the same id replaces the earlier one.
 */
package adcache;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告位本地规则：保存每个广告位最近一次取得的配置
 */
public final class AdRuleHelper {

    private static final Map<String, PositionConfigBean> AD_RULES = new ConcurrentHashMap<>();

    private AdRuleHelper() {
    }

    public static PositionConfigBean getAdRule(String adPositionId) {
        // ConcurrentHashMap rejects null keys, so a null id returns null here instead of throwing;
        // saveAdRule likewise ignores a null id or a null config.
        if (adPositionId == null) {
            return null;
        }
        return AD_RULES.get(adPositionId);
    }

    public static void saveAdRule(String adPositionId, PositionConfigBean config) {
        if (adPositionId != null && config != null) {
            AD_RULES.put(adPositionId, config);
        }
    }
}
