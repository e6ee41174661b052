/*
 * One recently used role as sent by the server, with logo, area and zone fields, role identity,
 * experience and last login timestamp.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

@Keep
class LOLRecentlyRoleInfo {
    public String logo_url;
    public int area;
    public String area_name;
    public int zond_id;
    public String role_name;
    public int role_id;
    public int used_exp;
    public int login_ts;
}
