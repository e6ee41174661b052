package com.tencent.wegame.livestream.chatroom.view

/**
 * Posted on the event bus when the user follows or unfollows an anchor (by live id), so every
 * view of that anchor shows the new state.
 */
class FollowEvent(val id: Long?, val isFollow: Boolean)
