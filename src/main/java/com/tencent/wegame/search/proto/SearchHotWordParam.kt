/*
 * Body for RequestHotWordProtocol; version is read at construction, so the app context must
 * already be available.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep
import app.device2.AppInfoUtils
import com.tencent.wegame.core.AppContextHolder

/**
 * 描述：获取热词的参数
 */
@Keep
class SearchHotWordParam {
    val platform = 1
    val version: String = AppInfoUtils.getVersionName(AppContextHolder.getContext())
}
