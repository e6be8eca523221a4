/*
 * Maps product ad ids to ad position ids and holds one GlobalConfig per ad type, each created on
 * first request with a 5000 ms wait. The id map is a ConcurrentHashMap. The per-type configs sit
 * in a SparseArray, which has no locking of its own, so the only method that touches it is
 * synchronized.
 */
package adconfig;

import android.util.SparseArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告配置：产品广告位到物理广告位的映射，及按广告类型的全局配置
 */
public final class AdConfigManager {

    /**
     * 默认分层等待时间（毫秒）
     */
    private static final int DEFAULT_OVER_TIME = 5000;

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private final Map<String, String> productAdIdToPositionId = new ConcurrentHashMap<>();
    private final SparseArray<GlobalConfig> globalConfigs = new SparseArray<>();

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasConfigProductADId(String productAdId) {
        return productAdId != null && productAdIdToPositionId.containsKey(productAdId);
    }

    public String adProductIdToAdPositionId(String productAdId) {
        // Returns null for an id that was never put; a null id makes ConcurrentHashMap throw
        // NullPointerException, whereas hasConfigProductADId returns false for it.
        return productAdIdToPositionId.get(productAdId);
    }

    public void putProductAdId(String productAdId, String adPositionId) {
        productAdIdToPositionId.put(productAdId, adPositionId);
    }

    /**
     * The stored object itself is returned, so a change to its overTime is seen by every later
     * caller for that type; for example, the first call for type 3 stores and returns a config
     * with overTime 5000.
     */
    public synchronized GlobalConfig getGlobalConfigByAdType(int adType) {
        GlobalConfig config = globalConfigs.get(adType);
        if (config == null) {
            config = new GlobalConfig();
            config.overTime = DEFAULT_OVER_TIME;
            globalConfigs.put(adType, config);
        }
        return config;
    }

    /**
     * 某一广告类型的全局配置
     */
    public static class GlobalConfig {
        /**
         * 分层最长等待时间（毫秒）
         */
        public int overTime;
    }
}
