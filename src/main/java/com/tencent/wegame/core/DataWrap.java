/*
 * A generic response envelope holding a result code, a payload and a total, with static accessors
 * that accept a null wrapper.
 */
package com.tencent.wegame.core;

import android.support.annotation.Keep;

@Keep
public class DataWrap<DATA> {
    /**
     * Starts at -1 until a value is assigned.
     */
    public int result = -1;

    public DATA data;
    public int total;

    public static <DATA> DATA dataIn(DataWrap<DATA> dataWrap) {
        return dataWrap == null ? null : dataWrap.data;
    }

    /**
     * Empty means the wrapper or its data is null; a non-null but empty collection counts as not
     * empty.
     */
    public static boolean isDataEmpty(DataWrap<?> dataWrap) {
        return !isDataNotEmpty(dataWrap);
    }

    public static boolean isDataNotEmpty(DataWrap<?> dataWrap) {
        return dataWrap != null && dataWrap.data != null;
    }

    /**
     * Returns null for a null wrapper, otherwise the boxed result.
     */
    public static Integer resultIn(DataWrap<?> dataWrap) {
        return dataWrap == null ? null : dataWrap.result;
    }
}
