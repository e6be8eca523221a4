// Stand-in for androidx.collection.LruCache: android.util.LruCache.
package androidx.collection;

/**
 * A framework LruCache, unlike AndroidX's.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
