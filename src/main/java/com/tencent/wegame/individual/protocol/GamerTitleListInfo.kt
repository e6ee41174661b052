/*
 * Models a title-list reply as mutable holders: a result code wrapping one TitleListInfoData,
 * which holds a list of TitleItemBean entries plus a separate set_on_title item, and each item may
 * list TitleIcon sizes and URLs. JSON keys are the property names, since nothing here uses
 * @SerializedName, and @Keep stops code shrinking from renaming them.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import com.tencent.wegame.individual.bean.TitleBean

@Keep
class GamerTitleListInfo {
    var result: Int = -1
    var game_title_list: TitleListInfoData? = null

    @Keep
    class TitleListInfoData {
        var next: String = ""
        var common_title: String = ""
        var common_content: String = ""
        var title_info: ArrayList<TitleItemBean>? = null
        var light_total: Int = 0
        var total_num: Int = 0
        var user_icon: String = ""
        var user_name: String = ""
        var is_finish: Int = 0
        var game_background: String = ""
        var set_on_title: TitleItemBean? = null
    }

    @Keep
    class TitleItemBean : TitleBean() {
        var game_name: String = ""
        var game_id : Int = 0
        var id: Int = 0
        var name: String = ""
        var desc: String = ""
        var value: Int = 0
        var rank: Int = 0
        var is_new: Int = 0
        var light_value: Int = 0
        var need_progress: Int = 0
        var is_lighted: Int = 0
        var is_choosed: Int = 0
        var is_gameitem: Int = 0
        var is_emptyitem: Int = 0
        var is_hide: Int = 0
        var is_hideList: Int = 0
        var num_type: Int = 0
        var icons: ArrayList<TitleIcon>? = null
    }

    @Keep
    class TitleIcon {
        /**
         * Matched literally as the JSON key, so renaming this property leaves the value at 0.
         */
        var hight: Int = 0
        var url: String = ""
        var width: Int = 0
    }
}
