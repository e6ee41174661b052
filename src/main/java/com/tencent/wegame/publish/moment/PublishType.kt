/*
 * Maps each publish form to the numeric code sent in the type field.
 */
package com.tencent.wegame.publish.moment

enum class PublishType(val code: Int) {
    Text(4),
    Img(5),
    Video(8)
}
