/*
 * One role the player recently used. The area picker shows its area and role names, and selecting
 * it switches to its areaId.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

@Keep
public class LOLRecentlyRoleDesc {
    public int areaId;
    public String areaName;

    public int roleId;
    public String roleName;

}
