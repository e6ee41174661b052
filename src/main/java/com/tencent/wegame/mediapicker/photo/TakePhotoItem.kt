/*
 * Marker bean for the "take photo" entry in the media list.
 */
package com.tencent.wegame.mediapicker.photo

import com.tencent.wegame.mediapicker.base.BaseMediaItem

class TakePhotoItem : BaseMediaItem()
