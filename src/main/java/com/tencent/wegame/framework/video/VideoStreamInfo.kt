/*
 * Describes one stream of a video: definition key, display name, URL and file size.
 */
package com.tencent.wegame.framework.video

class VideoStreamInfo() {
    var definition: String? = ""
    var fileSize: Long? = 0
    var url: String? = ""
    var definitionName: String = ""

    constructor(definition: String? = "", url: String? = "", definitionName: String? = "") : this() {
        this.definition = definition
        this.url = url
        // A null definitionName is stored as an empty string, and fileSize keeps its default of 0.
        this.definitionName = definitionName ?: ""
    }

    override fun toString(): String {
        return "VideoStreamInfo(definition=$definition, fileSize=$fileSize, url=$url, definitionName='$definitionName')"
    }

}
