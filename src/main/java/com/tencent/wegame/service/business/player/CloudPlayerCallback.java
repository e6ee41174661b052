/*
 * Events a CloudPlayer reports: lifecycle changes, size changes, progress, completion, errors, and
 * a generic event code with a message.
 */
package com.tencent.wegame.service.business.player;

public interface CloudPlayerCallback {

    void onStop();

    void onRelease();

    void onPause();

    void onPlayStart();

    void onResume();

    void onSizeChanged(int width, int height);

    void onEvent(int event, String msg);

    void onProgress(Float progress);

    void onComplete();

    void onError();
}
