/*
 * Title-list entry labelled "game_tab", holding an optional list of tab data.
 */
package com.tencent.wegame.individual.bean

import android.support.annotation.Keep

import com.tencent.wegame.individual.protocol.TabsData

import java.util.ArrayList

@Keep
class GameTabBean : TitleBean() {
    var tabs: ArrayList<TabsData>? = null
}
