/*
 * Holds one champion entry: id, name, an experience count and a logo URL.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

@Keep
class ChampionRankInfo {

    public int champion_id;
    public String champion_name;
    public int used_exp;
    public String logo_url;

    public ChampionRankInfo() {

    }

}
