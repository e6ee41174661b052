/*
 * Builds, at class initialization, a lookup table from each TabType ordinal to a fixed case number
 * from 1 to 4.
 */
package com.tencent.wegame.core;

public final class TabTypeOrdinalMap {
    /**
     * Sized to all TabType constants; ordinals not set below keep 0.
     */
    public static final int[] $SwitchMap$com$tencent$wegame$core$TabType = new int[TabType.values().length];

    static {
        $SwitchMap$com$tencent$wegame$core$TabType[TabType.mine.ordinal()] = 1;
        $SwitchMap$com$tencent$wegame$core$TabType[TabType.home.ordinal()] = 2;
        $SwitchMap$com$tencent$wegame$core$TabType[TabType.store.ordinal()] = 3;
        $SwitchMap$com$tencent$wegame$core$TabType[TabType.live.ordinal()] = 4;
    }
}
