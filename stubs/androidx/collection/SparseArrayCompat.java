// Stand-in for androidx.collection.SparseArrayCompat: android.util.SparseArray.
package androidx.collection;

import android.util.SparseArray;

public class SparseArrayCompat<E> extends SparseArray<E> {
}
