/*
 * Request body for conf/Sts/getSts, where gameId is 0 when not given.
 */
package com.tencent.wegame.uploader.image

import android.support.annotation.Keep

@Keep
class CosUploadSignRequest(var gameId: Int = 0)
