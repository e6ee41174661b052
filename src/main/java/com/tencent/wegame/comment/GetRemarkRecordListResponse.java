/*
 * Reply pairing each comment id with an action code; result stays -1 unless the JSON supplies it.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
class GetRemarkRecordListResponse {
    @Keep
    static class RemarkRecordData {
        String cmt_id = "";
        int action;
    }

    List<RemarkRecordData> data = new ArrayList<>();

    int result = -1;
}
