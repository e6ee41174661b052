// Stand-in for Tencent MTA's com.tencent.stat.event.EventType: the kinds of events sent.
package com.tencent.stat.event;

public enum EventType {
    PAGE_VIEW, SESSION_ENV, ERROR, CUSTOM, ADDITION, MONITOR_STAT, MTA_GAME_USER, NETWORK_MONITOR,
    NETWORK_DETECTOR, ONCE, PAY_EVENT, REG_ACCOUNT
}
