/*
 * Gson model of the fighting_capacity_get payload: the overall capacity value, its per-source
 * breakdown, and the level table used to pick the rank icon.
 */
package com.tencent.wegame.gamepage.dnf;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
class DNFCareerInfo {

    @SerializedName("FightingCapacityValue")
    public int fightingCapacityValue;
    @SerializedName("FightingCapacityDetails")
    public FightingCapacityDetails fightingCapacityDetails;
    @SerializedName("FightingCapacityLevelTable")
    public FightingCapacityLevelTable fightingCapacityLevelTable;

    public int fightingCapacityLevel;
}
