/*
 * A result code of zero counts as success, and by default only successful results are written to
 * cache.
 */
package cache.http

open class Result : ResponseHolder() {

    // 结果码
    open var result = CacheErrorCode.UNKNOWN.code
    // 结果信息
    open var errmsg = ""

    /**
     * 是否成功
     */
    open fun isSuccess(): Boolean {
        return result == 0
    }

    /**
     * 是否写入缓存
     */
    open fun isWriteCache(): Boolean {
        return isSuccess()
    }

}
