package com.tencent.wegame.mediapicker.config

import com.tencent.wegame.mediapicker.constant.PickerConstants

/**
 * Keys and values of the picker's result intent.
 */
object MediaPickerExtras {
    /** Path of a photo taken or picked through PhotoChooseActivity. */
    @JvmField
    val IMG_PATH = PickerConstants.chosenImage

    enum class MediaType { Photo, Video }
}
