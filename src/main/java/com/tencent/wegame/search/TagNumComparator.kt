/*
 * Orders items by num, casting each to ServiceSearchGameItemTag; other types throw
 * ClassCastException.
 */
package com.tencent.wegame.search

public class TagNumComparator<T>() : Comparator<T> {

    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as ServiceSearchGameItemTag).num, (p1 as ServiceSearchGameItemTag).num)
    }

}
