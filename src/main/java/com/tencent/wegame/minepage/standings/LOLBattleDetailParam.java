/*
 * Request fields for fetchBattleDetail; queryBattleDetail sets every field before each call.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

@Keep
class LOLBattleDetailParam {
    public int game_id = 26;
    public String dst_uid;
    public int area_id;
    public long battle_id;

}
