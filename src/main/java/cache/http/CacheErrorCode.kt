/*
 * Pairs each negative code with a string resource. message looks the string up on every read and
 * falls back to the constant's name, for example DISCONNECT, when CacheConfig.application is null.
 */
package cache.http

/**
 * Error codes of the cache layer; the message is the app's string for the code.
 */
enum class CacheErrorCode(val code: Int, private val resId: Int) {
    UNKNOWN(-1, ResourceIds.http_error_unknow),
    DISCONNECT(-2, ResourceIds.http_error_disconnect),
    NO_CACHE(-3, ResourceIds.http_error_no_cache),
    RESPONSE_NULL(-4, ResourceIds.http_error_rsp_null),
    RESPONSE_FAILED(-5, ResourceIds.http_error_rsp_failed),
    CONNECT_EXCEPTION(-6, ResourceIds.http_error_connect_exception),
    SOCKET_TIMEOUT(-7, ResourceIds.http_error_socket_timeout);

    val message: String
        get() = CacheConfig.application?.getString(resId) ?: name
}
