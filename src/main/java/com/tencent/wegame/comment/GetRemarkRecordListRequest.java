/*
 * Request body carrying a list of comment ids, starting empty.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
class GetRemarkRecordListRequest {

    List<String> cmt_id = new ArrayList<>();
}
