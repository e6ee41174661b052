package com.tencent.wegame.moment.helper

import android.support.annotation.Keep
import cache.http.Result

/**
 * Reply to a focus-area change, with only the inherited result fields.
 */
@Keep
class ChangeMyFocusAreaResponse : Result()
