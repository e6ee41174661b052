/*
 * Author profile shared by the comment and reply models: nick and face URL renamed via
 * SerializedName, uid, level, vip, type, a title badge, a developer game list and a game role. The
 * nested objects start non-null.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.tencent.wegame.service.business.bean.DevGameReg;
import com.tencent.wegame.moment.fmmoment.models.GameRoleInfo;

import java.util.ArrayList;
import java.util.List;

@Keep
class OwnerInfo {
    TitleShow title_show = new TitleShow();
    @SerializedName("faceurl")
    String header_url;
    List<DevGameReg> dev_game_list = new ArrayList<>();
    String uid;
    String vdesc;
    @SerializedName("nick")
    String nick_name;
    GameRoleInfo game_role_info = new GameRoleInfo();
    int type;
    int vip;
    int level;
}
