/*
 * Adds typed properties to VideoBuilder that are stored as untyped entries in its extras map;
 * putExtra creates the map on the first write. Each getter casts the stored value and falls back
 * to a default when the entry is missing or has another type.
 */
package com.tencent.wegame.livestream.chatroom

import com.tencent.wegame.videoplayer.core.VideoBuilder

/**
 * The live room's own player settings that the player's VideoBuilder has no field for; they ride
 * in its extras, under their own names.
 */
private fun VideoBuilder.extra(key: String): Any? = extras?.get(key)

private fun VideoBuilder.putExtra(key: String, value: Any?) {
    if (extras == null) extras = HashMap()
    extras!![key] = value
}

var VideoBuilder.chatRoomOpen: Boolean
    get() = extra("chatRoomOpen") as? Boolean ?: false
    set(value) = putExtra("chatRoomOpen", value)

var VideoBuilder.rateEnabled: Boolean
    get() = extra("rateEnabled") as? Boolean ?: false
    set(value) = putExtra("rateEnabled", value)

/**
 * Unlike the other flags, this one defaults to true, so the switch shows unless it is set to
 * false.
 */
var VideoBuilder.danmuSwitchVisible: Boolean
    get() = extra("danmuSwitchVisible") as? Boolean ?: true
    set(value) = putExtra("danmuSwitchVisible", value)

/** Kept on while a match panel's player is attached again after a pause. */
var VideoBuilder.keepPlaying: Boolean
    get() = extra("keepPlaying") as? Boolean ?: false
    set(value) = putExtra("keepPlaying", value)

/**
 * Returns whatever was stored, with no cast.
 */
var VideoBuilder.chatRoomExtra: Any?
    get() = extra("chatRoomExtra")
    set(value) = putExtra("chatRoomExtra", value)

/** The play mode the live builders set (3: live); one for all builders. */
var livePlayMode: Int = 0
