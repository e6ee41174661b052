/*
 * Describes one feed entry as mapped by Gson, and derives a key, a list view type and a video id
 * from it. The view type and the video id both decode ext_data as JSON on every call. For the jump
 * types that need ext_data, a null ext_data makes them throw.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import com.google.gson.Gson
import com.tencent.wegame.main.feeds.FeedItemType as FeedType

@Keep
class FeedsItemInfo {
    var jump_type = 0  // 跳转类型
    var jump_url: String? = "" // 跳转url
    var sid: String? = ""


    var bg_icon: String? = "" // 背景图
    var title: String? = ""
    var subtitle: String? = ""
    var comm_num: Int?=0 // 评论个数
    var tag_list: List<String>? = ArrayList()  //标签列表
    var owner_info: OwnerInfo? = OwnerInfo()
    var game_info: GameInfo? = GameInfo()
    var ext_data: String? = "" // ext 资料
    var feeds_data: FeedsData? = FeedsData()
    var time_second_svr_res:Long = 0

    /**
     * Null jump_url or sid become empty strings, so the key never holds null.
     */
    fun buildKey(): FeedsItemInfoKey = FeedsItemInfoKey(jump_type, jump_url?:"", sid ?:"")

    /**
     * Starts from jump_type and overrides it in only two cases: a NEW_GAME whose ext subtype is 1
     * becomes NEW_GAME_VIEW_VIDEO, and an OFFER_GAME whose ext says it is not a discount game
     * becomes EXP_GAME.
     */
    fun getViewType(): Int{
        var viewType = jump_type ;
        if(jump_type == FeedType.NEW_GAME.value){
            val nginfo = parseNewGameExtData(ext_data!!)
            if(nginfo.subtype == 1){
                viewType = FeedType.NEW_GAME_VIEW_VIDEO.value
            }
        }else if(jump_type == FeedType.OFFER_GAME.value){//特价游戏
            val dgext = parseDiscountGameExtData(ext_data!!)
            if(dgext.isDiscountGame == false) {//不是特价游戏
                viewType = FeedType.EXP_GAME.value
            }
        }
        return viewType;
    }
    /**
     * Each parse helper returns a default-constructed object when the string has five characters
     * or fewer, for example "{}" or "null". Longer strings go to Gson, so malformed JSON longer
     * than that throws.
     */
    fun parseDiscountGameExtData(str_ext_data: String):DiscountGameExt{

        var dgext : DiscountGameExt = DiscountGameExt()
        if(str_ext_data.length > 5) {
            dgext = Gson().fromJson(str_ext_data, DiscountGameExt::class.java)
        }
        return dgext
    }

    fun parseNewGameExtData(str_ext_data: String):NewGameExt{
        var nginfo : NewGameExt = NewGameExt()
        if(str_ext_data.length > 5)
            nginfo = Gson().fromJson(str_ext_data, NewGameExt::class.java)
        return nginfo
    }

    fun parseVideoExtData(str_ext_data: String):VideoExt{
        var videoinfo : VideoExt = VideoExt()
        if(str_ext_data.length > 5)
            videoinfo = Gson().fromJson(str_ext_data, VideoExt::class.java)
        return videoinfo
    }
    fun parseEvaluationExtData(str_ext_data: String): EvalutationExt{

        var einfo: EvalutationExt = EvalutationExt()
        if(str_ext_data.length > 5){
            einfo = Gson().fromJson(str_ext_data, EvalutationExt::class.java)
        }
        return einfo
    }
    /**
     * Uses the derived view type. VIDEO returns sid, NEW_GAME_VIEW_VIDEO returns the vid from
     * ext_data, and every other type returns an empty string.
     */
    fun getVedioID(): String{

        var vid = ""
        var viewType = getViewType()
        if(viewType == FeedType.VIDEO.value){
            vid = sid!!
        }else if(viewType == FeedType.NEW_GAME_VIEW_VIDEO.value){
            var newgameinfo = parseNewGameExtData(ext_data!!)
            vid = newgameinfo.vid!!
        }
        return vid
    }
}
