/*
 * Pairs a player's suid with a boxed team id that may be null.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

@Keep
class GamerInfo {

    public String suid;
    public Integer team_id;

    public GamerInfo() {

    }

}
