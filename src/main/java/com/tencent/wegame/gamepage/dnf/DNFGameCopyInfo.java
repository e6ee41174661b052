/*
 * Gson model of one CopyStatList entry: completion count, top DPS values, the most-used and
 * most-damaging skills, fastest time, best score, and the used-skill and equipment lists. This
 * class and every nested type implement Serializable, because default Java serialization fails on
 * any non-null, non-transient field whose type does not.
 */
package com.tencent.wegame.gamepage.dnf;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class DNFGameCopyInfo implements Serializable {
    @SerializedName("CopyId")
    public int copyId;

    @SerializedName("CopyName")
    public String copyName;

    @SerializedName("CopyCount")
    public int finishCount;

    @SerializedName("HighDPS")
    public int[] highDPS;

    @SerializedName("MostSkillUsedId")
    public int mostUsedSkillId;

    @SerializedName("MostSkillUsedCount")
    public int mostUsedSkillCount;

    @SerializedName("MostSkillUsedRate")
    public int mostUsedSkillRate;

    @SerializedName("MostHarmSkillId")
    public int mostHarmSkillId;

    /**
     * A long, as is harmNum, so damage totals above the int range are kept.
     */
    @SerializedName("MostHarmSkillNum")
    public long mostHarmSkillNum;

    @SerializedName("MostHarmSkillRate")
    public int mostHarmSkillRate;

    @SerializedName("FastGameTime")
    public int fastestFinish;

    @SerializedName("MaxScore")
    public int maxScore;

    @SerializedName("UsedSkill")
    public UsedSkill usedSkill;

    @SerializedName("EquipGet")
    public EquipList equipGet;

    @SerializedName("EquipUsed")
    public EquipList equipUsed;

    @Keep
    public static class UsedSkill implements Serializable {
        @SerializedName("SkillUsed")
        public SkillUsed[] skillUsed;
    }

    @Keep
    public static class EquipList implements Serializable {
        /**
         * Count is parsed on its own and is not derived from the array's length.
         */
        @SerializedName("Count")
        public int Count;

        @SerializedName("EquipmentList")
        public Equipment[] equipmentList;
    }

    @Keep
    public static class Equipment implements Serializable {
        @SerializedName("EquipId")
        public int equipId;

        @SerializedName("EquipName")
        public String equipName;

        /**
         * Read from the ColorType key, despite the field's name.
         */
        @SerializedName("ColorType")
        public int equipType;
    }

    @Keep
    public static class SkillUsed implements Serializable {
        @SerializedName("SkillId")
        public int skillId;

        @SerializedName("SkillName")
        public String skillName;

        @SerializedName("SkillUrl")
        public String skillUrl;

        @SerializedName("UsedCount")
        public int usedCount;

        @SerializedName("HarmNum")
        public long harmNum;
    }
}
