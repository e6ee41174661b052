/*
 * The request body for the recent-roles query, carrying only a zone id.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

@Keep
class LOLRecentlyRoleParam {
    public int zone_id;
}
