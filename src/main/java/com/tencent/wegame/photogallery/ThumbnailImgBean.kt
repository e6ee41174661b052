/*
 * Immutable display state for one thumbnail. The no-argument constructor gives an empty URL,
 * selected true and highlighted false.
 */
package com.tencent.wegame.photogallery

class ThumbnailImgBean {
    val imgUrl: String
    val selected: Boolean
    val highlighted: Boolean

    constructor() {
        imgUrl = ""
        selected = true
        highlighted = false
    }

    constructor(imgUrl: String, selected: Boolean, highlighted: Boolean) {
        this.imgUrl = imgUrl
        this.selected = selected
        this.highlighted = highlighted
    }
}
