/*
 * Level count and per-level lower bounds, passed with the capacity value to
 * FightingCapacityUtils.getLevel to pick the icon level.
 */
package com.tencent.wegame.gamepage.dnf;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
class FightingCapacityLevelTable {

    @SerializedName("LevelNum")
    public int levelNum;

    @SerializedName("LevelLowerBound")
    public int[] levelBound;
}
