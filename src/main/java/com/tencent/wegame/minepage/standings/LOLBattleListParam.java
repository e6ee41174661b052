/*
 * The request body for one page of the battle list: the area, fixed game and filter values, a
 * starting offset and a page size that defaults to 10.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

@Keep
class LOLBattleListParam {
    public int area_id;
    public int game_id = 26;
    public int filter_type = 0;
    public int offset;
    public int limit = 10;
}
