/*
 * Response type of SetTitleService, adding no fields to Result.
 */
package com.tencent.wegame.individual.header

import android.support.annotation.Keep

import cache.http.Result

@Keep
class SetTitleData : Result()
