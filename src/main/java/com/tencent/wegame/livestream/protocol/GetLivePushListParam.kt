/*
 * Request body with no fields, so the push list request carries no parameters.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class GetLivePushListParam
