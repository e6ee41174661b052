/*
 * Carries a page key and the list of photo paths for a photo page.
 */
package com.tencent.wegame.mediapicker.photo

class PhotoPageParams(val intentPageKey: String, val photoList: ArrayList<String>)
