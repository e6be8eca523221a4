// Stand-in for androidx.collection.ArrayMap: a java.util map (Glide keeps its option and cache maps in it).
package androidx.collection;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> {
    public ArrayMap() {
        super();
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }
}
