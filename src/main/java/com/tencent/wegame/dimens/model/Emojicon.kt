/*
 * Serializable emoji contract: display text and the image file it renders from.
 */
package com.tencent.wegame.dimens.model

import java.io.File
import java.io.Serializable

interface Emojicon : Serializable {

    val text: CharSequence

    val file: File

}
