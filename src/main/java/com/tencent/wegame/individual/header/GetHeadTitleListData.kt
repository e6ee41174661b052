/*
 * Response body for GetHeadTitleListService, extending Result with title counts, an IdentityBean
 * list and the next and is_finish fields.
 */
package com.tencent.wegame.individual.header

import android.support.annotation.Keep

import com.tencent.wegame.framework.resource.IdentityBean

import cache.http.Result

@Keep
class GetHeadTitleListData : Result() {
    var total_num: Int = 0
    var lighted_num: Int = 0
    var new_title_num: Int = 0
    var title_list: ArrayList<IdentityBean> = ArrayList()
    var next: String = ""
    var is_finish: Int = 0
}
