package com.tencent.qqlive.multimedia.tvkcommon.api;

/**
 * A widget drawn over the video (vision effects); the player hands none out yet.
 */
public interface ITVKVisionWidget {
}
