/*
 * Gson model of the fighting-capacity breakdown. DNFCareerFragment shows baseScore as a plain
 * number and passes each of the eight additional values through formatPercent, which divides by
 * 100 first, so 1250 reaches the percent format as 12.
 */
package com.tencent.wegame.gamepage.dnf;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
class FightingCapacityDetails {
    @SerializedName("Base")
    public int baseScore;

    @SerializedName("EquipAdditional")
    public int equipAdditional;

    @SerializedName("WhiteAdditional")
    public int whiteAdditional;

    @SerializedName("YellowAdditional")
    public int yellowAdditional;

    @SerializedName("CriticalHitAdditional")
    public int criticalHitAdditional;

    @SerializedName("CriticalHitExtAdditional")
    public int criticalHitExtAdditional;

    @SerializedName("YellowExtAdditional")
    public int yellowExtAdditional;

    @SerializedName("IgnoreDefenseAdditional")
    public int ignoreDefenseAdditional;

    @SerializedName("AttackAdditional")
    public int attackAdditional;

    @SerializedName("IsAuxiliaryFlowPaladin")
    public int isAuxiliaryFlowPaladin;
}
