/*
 * Declares a callback that receives the result code, a string and the follow relation of a follow
 * request.
 */
package com.tencent.wegame.service.business

interface RequestCallback {

    fun onFollowResult(result: Int, s: String, followRelation: Boolean)


}
