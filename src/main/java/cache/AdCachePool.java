/*
 * Every public method is synchronized on the one instance, and pool picks one of the two maps.
 * putCache stamps the time and appends a loader to the list for its key. getCache throws away
 * loaders already shown, removes the highest-eCPM loader that remains and marks it with the flag
 * of the pool it came from. clearNormalCache drops a key's whole normal list and destroys its
 * loaders.
 */
package cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告缓存池：已加载但未返回给用户的广告加载器，按缓存key存放。
 * 池0为普通缓存，池1为高价值广告池。取出即移出缓存，优先取ecpm最高的。
 */
public final class AdCachePool {

    public static final int POOL_NORMAL = 0;
    public static final int POOL_HIGH_ECPM = 1;

    private static final AdCachePool INSTANCE = new AdCachePool();

    private final Map<String, List<AdLoader>> normalPool = new HashMap<>();
    private final Map<String, List<AdLoader>> highEcpmPool = new HashMap<>();

    private AdCachePool() {
    }

    public static AdCachePool getInstance() {
        return INSTANCE;
    }

    /**
     * Any value other than 1 selects the normal pool, so an unknown value such as 5 reads and
     * writes the normal map.
     */
    private Map<String, List<AdLoader>> pool(int pool) {
        return pool == POOL_HIGH_ECPM ? highEcpmPool : normalPool;
    }

    public synchronized void putCache(String cacheKey, int pool, AdLoader adLoader) {
        if (cacheKey == null || adLoader == null) {
            return;
        }
        // Lists are created on first put and stay in the map when they empty; only
        // clearNormalCache removes a key.
        List<AdLoader> loaders = pool(pool).get(cacheKey);
        if (loaders == null) {
            loaders = new ArrayList<>();
            pool(pool).put(cacheKey, loaders);
        }
        adLoader.setCacheTime(System.currentTimeMillis());
        loaders.add(adLoader);
    }

    /**
     * 取出ecpm最高且未展示过的缓存广告，取出后从池中移除
     *
     * @param sessionId 请求会话（不参与选择）
     */
    public synchronized AdLoader getCache(String cacheKey, String sessionId, int pool) {
        List<AdLoader> loaders = pool(pool).get(cacheKey);
        if (loaders == null) {
            return null;
        }
        AdLoader best = null;
        // Iterates a copy so that shown loaders can be removed from the live list during the loop.
        for (AdLoader loader : new ArrayList<>(loaders)) {
            if (loader.isHasTransferShow()) {
                loaders.remove(loader);
            } else if (best == null || loader.getEcpm() > best.getEcpm()) {
                best = loader;
            }
        }
        if (best != null) {
            loaders.remove(best);
            // The flag tells later code which pool served the loader.
            if (pool == POOL_HIGH_ECPM) {
                best.setHighEcpmPoolCache(true);
            } else {
                best.setCache(true);
            }
        }
        return best;
    }

    public AdLoader getHighEcpmPoolCache(String cacheKey) {
        return getCache(cacheKey, null, POOL_HIGH_ECPM);
    }

    public AdLoader getNormalCache(String cacheKey) {
        return getCache(cacheKey, null, POOL_NORMAL);
    }

    public synchronized boolean highEcpmPoolHasCache(String cacheKey) {
        List<AdLoader> loaders = highEcpmPool.get(cacheKey);
        if (loaders == null) {
            return false;
        }
        // Unlike getCache, this check only looks and leaves shown loaders in the list.
        for (AdLoader loader : loaders) {
            if (!loader.isHasTransferShow()) {
                return true;
            }
        }
        return false;
    }

    public synchronized void clearNormalCache(String cacheKey) {
        List<AdLoader> loaders = normalPool.remove(cacheKey);
        if (loaders != null) {
            for (AdLoader loader : loaders) {
                // Only the normal pool can be cleared this way; high-eCPM loaders leave only
                // through getCache.
                loader.destroy();
            }
        }
    }
}
