package com.tencent.wegame.search

/**
 * Outcome values reported for the hot word request event.
 */
enum class RequestResult constructor(code: Int) {
    SUCCESS(1), // 成功
    SERVER_FAIL(2), // 服务器返回失败
    CLIENT_FAIL(3) // 客户端请求失败
}
