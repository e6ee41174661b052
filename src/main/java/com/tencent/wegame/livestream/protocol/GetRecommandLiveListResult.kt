/*
 * Reply of the recommended live list: a RecData payload and an integer result code.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class GetRecommandLiveListResult(val data: RecData, val result: Int)
