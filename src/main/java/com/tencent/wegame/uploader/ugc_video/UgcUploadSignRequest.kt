/*
 * Request body for the video upload sign call, where gameId defaults to 0.
 */
package com.tencent.wegame.uploader.ugc_video

import android.support.annotation.Keep

@Keep
class UgcUploadSignRequest(var gameId: Int = 0)
