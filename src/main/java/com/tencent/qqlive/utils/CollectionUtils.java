/*
 * Collection checks that accept null: a null collection counts as empty and has size 0, and
 * isNotEmpty is simply the negation of isEmpty.
 */
package com.tencent.qqlive.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

    /** Null counts as no items. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
