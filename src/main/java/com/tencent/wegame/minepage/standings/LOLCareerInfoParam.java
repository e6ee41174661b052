/*
 * The request body for career data: the area plus default game, starting season and queue type
 * values.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

@Keep
class LOLCareerInfoParam {
    public int area_id;
    public int game_id = 26;
    public int season_start = 3;
    public int queue_type = 1;
}
