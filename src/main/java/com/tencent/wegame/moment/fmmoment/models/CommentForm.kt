/*
 * Mutable holder for one comment's author, text, images, counters and reply data; it does not
 * extend BaseForm.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

@Keep
class CommentForm {

    // 评论数据结构
    var id = ""                   // 评论ID
    var faceurl = ""              // 用户头像
    var nick = ""                 // 用户昵称
    var content = ""              // 评论内容
    var pic_form: List<PicForm>? = null    // 图片列表
    var pic_info:Any? = null             // 评论中的图片信息
    var atlist = ""               // 被at列表
    var tgpid:Long = 0
    var lasttime:Long = 0              // 上次回复时间
    var hotreplies = 0            // 是否是热评
    var vip = 0                   // 是否是 vip
    var totalup = 0               // 赞数
    var totaldown = 0             // 踩数
    var totalreply = 0            // 回复数
    /**
     * Typed Any?, so readers must check and cast it before use.
     */
    var reply_data: Any? = null   // 回复数据
    var rank = 0                  // 排名
    var overhead = 0
    var real_gameid = ""         // 真实游戏ID
    /**
     * Nullable, unlike the string fields, so check it before reading owner data.
     */
    var owner_info: OwnerInfo? = null
    var pic_url_list: List<String>? = null
    var user_remark = 0
    var topic_owner_remark = 0
}
