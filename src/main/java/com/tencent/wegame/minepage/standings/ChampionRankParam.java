/*
 * Parameter holder carrying a game id and an area id.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

@Keep
class ChampionRankParam {

    public int game_id;
    public int area_id;

    public ChampionRankParam() {

    }

}
