/*
 * Reporting events for the topic page, each paired with the code it sends.
 */
package com.tencent.wegame.gametopic

import android.support.annotation.Keep

@Keep
enum class Event(val value: String) {
    home_page("21002001"),//话题页面进入
    tab_switch("21002002"),//点击切换话题tab
    tab_duration("21002003")//切换话题tab，并悬浮
}
