/*
 * Base type with a raw response string and a from-cache flag, both marked transient.
 */
package cache.http

open class ResponseHolder {

    @Transient
    var rspString = ""

    // 是否是从缓存取的数据
    @Transient
    var isFromCache = false
}
