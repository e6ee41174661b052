/*
 * Marker interface with no members, returned by the UI-bound player factories.
 */
package com.tencent.wegame.service.business.player;

public interface CloudPlayerHandle {
}
