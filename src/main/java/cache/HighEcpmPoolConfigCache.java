/*
 * Holds one high-eCPM pool config in a volatile static field, so the latest put is visible to
 * readers on any thread; it is null until the first put, and putting null clears it.
 */
package cache;

import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;

/**
 * 高价值广告池配置的内存缓存
 */
public final class HighEcpmPoolConfigCache {

    private static volatile HighEcpmPositionConfigBean fillHighEcpmPoolConfig;

    private HighEcpmPoolConfigCache() {
    }

    public static HighEcpmPositionConfigBean getFillHighEcpmPoolConfig() {
        return fillHighEcpmPoolConfig;
    }

    public static void putFillHighEcpmPoolConfig(HighEcpmPositionConfigBean config) {
        fillHighEcpmPoolConfig = config;
    }
}
