/*
 * Wraps one list response: an error code, a message and the optional loaded page.
 */
package com.tencent.wegame.livestream.protocol

import com.tencent.wegame.dslist.DataLoader

class LiveBeanSourceResult(val errorCode: Int, val errorMsg: String, val data:DataLoader.LoadResult?) {
    /**
     * Prints only the item count, hasMore and pageKey, not the items themselves; a null page shows
     * null for each of them.
     */
    override fun toString(): String {
        return "LiveBeanSourceResult{" +
                "errorCode=" + errorCode +
                ", errorMsg=" + errorMsg +
                ", data=" + "{#beans=${data?.items?.size}" +
                ", hasNext=${data?.hasMore}" +
                ", nextCursor=${data?.pageKey}" +
                '}' +
                '}'
    }

    /**
     * The page data is compared by its own equals; hashCode below mixes the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveBeanSourceResult) return false

        if (errorCode != other.errorCode) return false
        if (errorMsg != other.errorMsg) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = errorCode
        result = 31 * result + errorMsg.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }


}
