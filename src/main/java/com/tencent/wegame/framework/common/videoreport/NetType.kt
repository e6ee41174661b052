/*
 * Network states a playback report can carry, as chosen by ReportProperties.getNetType.
 */
package com.tencent.wegame.framework.common.videoreport

import android.support.annotation.Keep

@Keep
enum class NetType {
    data_net, wifi_net, no_net
}
