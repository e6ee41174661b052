/*
 * Request body holding the two ids sent to the article query.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep

@Keep
class ArtcleInfoParam {

    var iid: String = ""

    var article_id: String = ""
}
