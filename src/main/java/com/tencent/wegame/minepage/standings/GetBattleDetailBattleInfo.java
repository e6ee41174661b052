/*
 * Holds one battle's detail: id, mode name, timing fields, and the own and opposing team totals.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

@Keep
class GetBattleDetailBattleInfo {
    long          battle_id;
    int           duration;
    String        game_mode_name;
    int           start_time_stamp;
    int           stop_time_stamp;
    BattleDetailTeamData team_data_opp;
    BattleDetailTeamData team_data_own;
}
