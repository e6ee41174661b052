/*
 * Implements every CloudPlayerCallback method with an empty body, so a listener can subclass it
 * and override only the events it cares about while the rest are ignored.
 */
package com.tencent.wegame.service.business.player;

public class CloudPlayerAdapter implements CloudPlayerCallback {

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onEvent(int event, String msg) {

    }

    @Override
    public void onProgress(Float progress) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError() {

    }
}
