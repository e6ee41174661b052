/*
 * Payload of StorePortalWrap, holding a rule url, the record, lottery and goods StoreData, an
 * Info, activity Enter entries and Advert entries. Each nested field stays null when the reply
 * leaves it out.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class StoreInfo {

    var ruleurl = ""
    var record: StoreData? = null
    var lottery: StoreData? = null
    var goods: StoreData? = null
    var allinfo: Info? = null
    var activityenter: ArrayList<Enter>? = null
    var advertising: ArrayList<Advert>? = null
}
