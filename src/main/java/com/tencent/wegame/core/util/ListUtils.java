/*
 * Null-safe emptiness checks in which a null collection or map counts as empty; isNotEmpty exists
 * only for collections.
 */
package com.tencent.wegame.core.util;

import java.util.Collection;
import java.util.Map;

public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
