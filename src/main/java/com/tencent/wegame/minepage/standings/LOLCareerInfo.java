/*
 * The career response model: top bar totals and win rate, per-season ranked summaries, the highest
 * rank reached and a default honor entry.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

@Keep
class LOLCareerInfo {
    public BattleTopBarInfo battle_top_bar_info;
    public RankedStatSummary[] ranked_stat_summary;
    public MostHighRank high_rank;
    public DefaultHonor default_honnor;

    @Keep
    public static class BattleTopBarInfo {
        public int total_games;
        public int win_rate;
    }

    @Keep
    public static class RankedStatSummary {
        public int season;
        public int tier;
        public String rank_title;
    }

    @Keep
    public static class MostHighRank {
        public int season;
        public String rank_name;
        /**
         * Starts at -1 so a tier that is never set stays distinct from tier 0.
         */
        public int tier = -1;
    }

    @Keep
    public static class DefaultHonor {
        public int type;
        public int num;

        /**
         * Returns num only when type equals this exact constant; every other type counts as 0
         * MVPs.
         */
        public int getMvpNum() {
            return type == 1_0000_000 ? num : 0;
        }
    }
}
