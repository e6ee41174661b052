/*
 * Each constant carries a fixed negative code, from -1001 to -1004, and an English message;
 * callers read both through code and msg.
 */
package com.tencent.wegame.resources2

/**
 * Errors the publish flow reports to its callback (code and message).
 */
enum class ErrorCodes(val code: Int, val msg: String) {
    UploadPic(-1001, "upload picture failed"),
    UploadVideo(-1002, "upload video failed"),
    PublishContent(-1003, "publish failed"),
    PublishMomentContent(-1004, "publish moment failed")
}
