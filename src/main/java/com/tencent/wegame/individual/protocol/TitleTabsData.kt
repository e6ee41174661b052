/*
 * Tab page data extending TitleBean; game_tabs is null, not empty, when the reply omits it.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import com.tencent.wegame.individual.bean.TitleBean

@Keep
class TitleTabsData: TitleBean() {
    var game_tabs : ArrayList<TabsData>? = null
    var next : String = ""
    var total_num : Int = 0
    var is_finish : Int = 0
}
