/*
 * Contract for a playback controller: timer start and stop, view updates, initialization with a
 * Context, pausing, release, and lock, fixed and danmu state queries, plus a nested
 * scheduled-progress listener.
 */
package com.tencent.wegame.video.callback;

import android.content.Context;

public interface PlayerControl {
    void showMore();

    void startInit(Context context);

    void dealview();

    void playTimer();

    void stopTimer();

    void updateView(boolean paramBoolean);

    interface ScheduleProgressListener {
        void onScheduleUpdate();
    }

    void setScheduleUpdateProgressListener(ScheduleProgressListener progressListener);

    boolean isFixController();

    void pausePlaying();

    void release();

    boolean isLocked();

    boolean isDanmuOpen();
}
