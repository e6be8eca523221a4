// Stand-in for androidx.collection.ArraySet: a java.util set.
package androidx.collection;

import java.util.HashSet;

public class ArraySet<E> extends HashSet<E> {
}
