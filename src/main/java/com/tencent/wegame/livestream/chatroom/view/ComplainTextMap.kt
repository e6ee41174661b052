/*
 * Holds a single entry mapping the report share type to its localized complaint label, filled at
 * construction and passed to the live share dialog.
 */
package com.tencent.wegame.livestream.chatroom.view

import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.share.ShareType

class ComplainTextMap : HashMap<ShareType, String>() {

    init{
        put(ShareType.SHARE_TYPE_REPORT, ResourceUtils.getString(LiveStreamStringIds.complain_txt))
    }
}
