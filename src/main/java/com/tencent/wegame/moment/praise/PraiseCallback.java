/*
 * Receives a praise request's progress: a sequence number at start, then a result code and error
 * text.
 */
package com.tencent.wegame.moment.praise;

public interface PraiseCallback {
    void onStart(int seq);
    void onResult(int result, String errorMsg);
}
