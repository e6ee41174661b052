/*
 * Separates live streams from on-demand video for reporting.
 */
package com.tencent.wegame.framework.common.videoreport

import android.support.annotation.Keep

@Keep
enum class VideoType {
    live, vod
}
