/*
 * Describes the live-tab list reply and supplies a built-in fallback. Gson fills the two tab lists
 * from the JSON keys. isSuccess judges a reply only by whether its common tab list has entries.
 * The companion builds one shared default reply of seven tabs: a pinned recommend tab followed by
 * six game tabs. create wraps tab lists the caller already holds into a reply.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import cache.http.Result
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.livestream.R
import com.tencent.wegame.service.business.bean.TabBaseBean

@Keep
class GetLiveTabListRsp : Result() {

    @SerializedName("common_tab_list")
    var tabs: List<TabBaseBean> = ArrayList()

    @SerializedName("other_tab_list")
    var otherTabs: List<TabBaseBean> = ArrayList()

    /**
     * Success depends only on the common list. A reply with result 0 but no tabs counts as a
     * failure, and a reply with tabs counts as a success whatever its result code.
     */
    override fun isSuccess(): Boolean {
        return tabs.isNotEmpty()
    }

    companion object {
        // Built-in tab list
        private val DEFAULT: GetLiveTabListRsp = run {
            // The seven slots are filled in order below. filterNotNull then turns the array into
            // the list, so a slot left unassigned would drop out rather than fail.
            val beans = arrayOfNulls<TabBaseBean>(7)
            val bean1 = LiveRecommendTabBean().apply {
                id = LIVE_TAB_ID_RECOMMEND
                type = 1
                name = ResGet.getString(R.string.recommend_txt)
                // Only the recommend tab sets pinnedFlag. The game tabs leave it at its default.
                pinnedFlag = 1
            }
            beans[0] = bean1
            val bean2 = LiveGameTabBean().apply {
                id = "3_26" // lol
                type = 3
                name = ResGet.getString(R.string.lol_name)
                bkgPicUrl = "https://images.example/tabs/03104c9126279b58309cebc4f95551e3/"
            }
            beans[1] = bean2
            val bean3 = LiveGameTabBean().apply {
                id = "3_1" // dnf
                type = 3
                name = ResGet.getString(R.string.dnf_name)
                bkgPicUrl = "https://images.example/tabs/67dfde8b5f41f41898aac2e709c03916/"
            }
            beans[2] = bean3
            val bean4 = LiveGameTabBean().apply {
                id = "3_2" // cf
                type = 3
                name = ResGet.getString(R.string.cf_name)
                bkgPicUrl = "https://images.example/tabs/1dcad06ca3e0cd3b15ef9a2431f69297/"
            }
            beans[3] = bean4
            val bean5 = LiveGameTabBean().apply {
                id = "3_2000326"
                type = 3
                name = ResGet.getString(R.string.game_topic_tab_list_protocol_11)
                bkgPicUrl = "https://images.example/tabs/6f63d22fa8ab558f4fb7479d7fd5dccc/"
            }
            beans[4] = bean5
            val bean6 = LiveGameTabBean().apply {
                id = "3_987"
                type = 3
                name = ResGet.getString(R.string.live_tab_list_protocol)
                bkgPicUrl = "https://images.example/tabs/8197b24ec16364ac7a7e5ac7b602cf01/"
            }
            beans[5] = bean6
            val bean7 = LiveGameTabBean().apply {
                id = "3_986"
                type = 3
                name = ResGet.getString(R.string.live_tab_list_protocol_1)
                bkgPicUrl = "https://images.example/tabs/94473830ca184d46dd546045dba9b632/"
            }
            beans[6] = bean7
            // This single instance is what getDefault returns each time, so a caller that
            // reassigns tabs on it changes the fallback for every later caller.
            GetLiveTabListRsp().apply {
                // The result is set to 0 explicitly. isSuccess still checks only that tabs is
                // non-empty, which the seven entries satisfy.
                result = 0
                tabs = beans.filterNotNull()
            }
        }

        /**
         * This is the id of the first default entry, which has type 1. The game tabs use type 3
         * and ids beginning with 3_.
         */
        const val LIVE_TAB_ID_RECOMMEND = "1_1"
        fun getDefault(): GetLiveTabListRsp = DEFAULT

        /**
         * Marks the reply as result 0 with an empty errmsg. An empty myTabList still makes
         * isSuccess return false.
         */
        fun create(myTabList: List<TabBaseBean>, otherTabList: List<TabBaseBean>): GetLiveTabListRsp {
            return GetLiveTabListRsp().apply {
                result = 0
                errmsg = ""
                tabs = myTabList
                otherTabs = otherTabList
            }
        }
    }
}
