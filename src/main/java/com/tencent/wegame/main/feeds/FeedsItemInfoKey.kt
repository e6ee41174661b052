/*
 * Value key built from jump type, jump URL and sid; two keys are equal only when all three match,
 * so it can serve as a map or set key.
 */
package com.tencent.wegame.main.feeds

/**
 * feeds item info key
 */
class FeedsItemInfoKey(private val jump_type: Int, private val jump_url: String, private val sid: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedsItemInfoKey) return false
        return jump_type == other.jump_type
                && jump_url == other.jump_url
                && sid == other.sid
    }

    override fun hashCode(): Int {
        // Hash consistent with equals: ((jump_type*31 + urlHash)*31 + sidHash), so jump_type 2
        // contributes 2*961.
        return ((jump_type * 31 + jump_url.hashCode()) * 31
                + sid.hashCode())
    }

    override fun toString(): String {
        return "FeedsItemInfoKey(jump_type=$jump_type, jump_url=$jump_url, sid=$sid)"
    }
}
