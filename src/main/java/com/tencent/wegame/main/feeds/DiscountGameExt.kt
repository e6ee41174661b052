/*
 * Keep-annotated data holder for a game's discount: prices, discount type and name, begin and end
 * times, and server time. Two derived flags classify discount_type.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class DiscountGameExt {
    var top_class = ""

    /**
     * 折扣类型
     */
    var discount_type: Int = 0

    /// 底图
    var icon: String? = ""

    /**
     * 原价
     */
    var original_price: Int = 0

    /**
     * 折扣后价格
     */
    var cur_price: Int = 0

    /// 折扣名称
    var discount_name: String = ""
    /**
     * 折扣开始时间
     */
    var discount_begin_time: Long = 0
    /**
     * 折扣结束时间
     */
    var discount_end_time: Long = 0

    var accuracy: Int = 0
    /**
     * 当前服务器时间
     */
    var svr_time: Long = 0

    var game_name: String = ""

    var game_id: String = ""

    /**
     * Types 3, 5, 7 and 9 count as discounted; type 9 alone is also an app discount.
     */
    val isDiscountGame: Boolean
        get() = discount_type == 3 || discount_type == 5 || discount_type == 7 || discount_type == 9

    val isAPPDiscount: Boolean
        get() = discount_type == 9
}
