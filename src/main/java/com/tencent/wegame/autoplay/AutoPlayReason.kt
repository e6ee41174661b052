/*
 * Causes passed to strategies and logs; DefaultAutoPlayStrategy treats askPlay specially when the
 * global switch is off.
 */
package com.tencent.wegame.autoplay

import android.support.annotation.Keep

@Keep
enum class AutoPlayReason {

    onItemRangeInserted,
    onItemRangeMoved,
    onItemRangeChanged,
    onItemRangeRemoved,
    onAdapterDataChanged,
    onScrollIdle,
    onNetworkConnected,
    onScrollIng,
    onScrollIng2,

    onPause,
    onResume,

    askPlay,
    askStop,
    refresh
}
