package com.tencent.wegame.individual

/**
 * Holds one Long user id, read by OwnerFooterItem to build its link.
 */
class UserIdBean(private val userId: Long) {
    fun getUserId() = userId
}
