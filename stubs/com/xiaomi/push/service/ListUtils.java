// Stand-in for the Xiaomi push SDK: list helper.
package com.xiaomi.push.service;

import java.util.Collection;

public class ListUtils {
    public static final ListUtils util = new ListUtils();

    public boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
