/*
 * Gift summary held in GetGiftResponse.data: a count of gifts left, an optional gift list, a link
 * and a description.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import java.util.ArrayList

@Keep
class StoreInfo {
    var leftNum: Int = 0
    var giftList: ArrayList<GiftInfo>? = null
    var goUrl: String = ""
    var showDesc: String = ""
}
