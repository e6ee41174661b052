/*
 * Holds a single image file path as an immutable value.
 */
package com.tencent.wegame.mediapicker.photo

class ImagePathParams constructor(val imgPath: String)
