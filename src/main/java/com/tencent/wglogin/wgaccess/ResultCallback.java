package com.tencent.wglogin.wgaccess;

/**
 * Receives the parser of a finished request; AccessManager.request binds it to the returned
 * future.
 */
public interface ResultCallback<P extends ResponseParser> {
    void onResult(P parser);
}
