/*
 * Holds one user's profile fields and works out the description line shown under the user's name.
 * Code outside the class can only read most fields: every counter has a private setter and the
 * string fields are vals. Only dev_game_list and isFollow can be written from outside.
 * UserListAdapter reads these fields while binding and writes isFollow after a follow request
 * answers.
 */
package com.tencent.wegame.moment.fmmoment.followitem

import android.support.annotation.Keep
import android.text.TextUtils
import com.tencent.wegame.service.business.bean.DevGameReg

@Keep
class UserInfo {

    companion object {
        /**
         * TextUtils.isEmpty treats a null vdesc as empty, so the check falls through to the game
         * list. The first DevGameReg's desc is used only when dev_game_list is non-null and has at
         * least one entry. A null list and an empty list both give "".
         */
        fun getDisplayDesc(userInfo: UserInfo): String {
            // 优先显示认证描述，其次第一个游戏的描述，都没有则为空
            return if(!TextUtils.isEmpty(userInfo.vdesc)) userInfo.vdesc else
                if((userInfo?.dev_game_list?.size ?: 0) > 0) userInfo!!.dev_game_list!![0].desc
                else ""
        }
    }

    //整型
    var result: Int = 0
        private set
    var showid: Long = 0
        private set

    var area_id: Long = 0
        private set//分区id
    var game_id: Long = 0
        private set//游戏id
    var watch_num: Int = 0
        private set//关注数
    var fans_num: Int = 0
        private set//粉丝数
    var regtime: Long = 0
        private set//注册时间
    var vtime: Long = 0
        private set
    var vip: Int = 0
        private set//是否vip
    var gender: Int = 0
        private set//性别
    var level: Int = 0
        private set//等级
    var judge_level: Int = 0
        private set//掌管级别
    var judge_exp: Int = 0
        private set//掌管经验
    var judge_level_next_need: Int = 0
        private set//下级经验
    var type: Int = 0
        private set//用户类型
    var sended_feeds_num: Int = 0
        private set//发送的事件个数
    var status: Int = 0
        private set//封禁状态

    val game_dynamic_background: String = ""

    //字符串
    val uid = ""//uid
    val nick = ""//昵称
    val game_comments = ""//游戏评论
    val new_name = ""
    val poster_url_v = ""
    val faceurl = ""//头像地址
    val sign = ""//签名
    val vdesc = ""//认证描述
    //对象
    var dev_game_list: List<DevGameReg>? = null

    /**
     * This is the only field UserListAdapter changes. It stores the follow state returned by the
     * follow callback, and the next bind reads it.
     */
    var isFollow = false
}
