/*
 * Serializable read-only description of a video: title, path, size and duration.
 */
package com.tencent.wegame.mediapicker.video

import java.io.Serializable

interface  VideoInfo2 : Serializable {

    val title: String

    val filePath: String

    val size: Long

    val duration: Long
}
