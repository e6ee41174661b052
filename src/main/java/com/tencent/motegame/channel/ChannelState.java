/*
 * Lifecycle states a channel can be in: initial, opened, connected.
 */
package com.tencent.motegame.channel;

public enum ChannelState {
    INIT, OPENED, CONNECTED
}
