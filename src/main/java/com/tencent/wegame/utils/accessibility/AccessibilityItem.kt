/*
 * Value type pairing a drawable id with a title. Two items are equal when both match. The hash
 * combines them, e.g. drawable 5 gives 155 plus the title's hash.
 */
package com.tencent.wegame.utils.accessibility

/**
 * 辅助功能：无障碍+举报
 */
class AccessibilityItem(
    val drawable: Int,
    val title: String
) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            (other is AccessibilityItem) && (this.drawable == other.drawable && this.title == other.title)
        }
    }

    override fun hashCode(): Int {
        var result: Int = drawable
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccessibilityItem(drawable=$drawable, title=$title)"
    }

}
