/*
 * Holds one team's totals in a battle detail, together with that team's per-player records.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

import java.util.List;

@Keep
class BattleDetailTeamData {
    List<BattlePlayerRecord> battle_player_record;
    int assist_num;
    int death_num;
    int gold_num;
    int kill_num;
    int is_win;
    int kill_baron_num;
    int kill_dragon_num;
    int team_id;
    int ward_percent;
}
