/*
 * Empty open base type that MatchInfo and BigEventBean both extend, so one banner list can hold
 * either kind.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

@Keep
open class BannerBean
