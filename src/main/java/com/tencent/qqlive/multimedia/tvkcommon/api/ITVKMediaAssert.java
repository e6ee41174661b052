/*
 * A single getter gives the address the player opens.
 */
package com.tencent.qqlive.multimedia.tvkcommon.api;

/**
 * A media file the SDK can open by its address (a local path or a URL).
 */
public interface ITVKMediaAssert {
    String getUrl();
}
