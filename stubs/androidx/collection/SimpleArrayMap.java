// Stand-in for androidx.collection.SimpleArrayMap: a java.util map in insertion order, with the index access Glide uses.
package androidx.collection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Index order here is insertion order, while the AndroidX map orders its entries by key hash.
 */
public class SimpleArrayMap<K, V> extends LinkedHashMap<K, V> {
    public SimpleArrayMap() {
        super();
    }

    public SimpleArrayMap(int capacity) {
        super(capacity);
    }

    public K keyAt(int index) {
        return new ArrayList<>(keySet()).get(index);
    }

    public V valueAt(int index) {
        return get(keyAt(index));
    }

    public V setValueAt(int index, V value) {
        return put(keyAt(index), value);
    }

    public V removeAt(int index) {
        return remove(keyAt(index));
    }

    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        super.putAll((Map<? extends K, ? extends V>) map);
    }
}
