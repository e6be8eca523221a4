// Stand-in for androidx.collection.LongSparseArray: android.util.LongSparseArray with containsKey.
package androidx.collection;

/**
 * A framework LongSparseArray here, unlike the AndroidX class.
 */
public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
    public LongSparseArray() {
        super();
    }

    public LongSparseArray(int initialCapacity) {
        super(initialCapacity);
    }

    public boolean containsKey(long key) {
        return indexOfKey(key) >= 0;
    }
}
