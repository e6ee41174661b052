/*
 * Public fields carrying the failure's error code string and an untyped vinfo answer.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vodcgi;

/**
 * Why a video info request failed: the server's error code and its answer.
 */
public class PlayErrorInfo {

    public String errorCode;

    public Object vinfo;
}
