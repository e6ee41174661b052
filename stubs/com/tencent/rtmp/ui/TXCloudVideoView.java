/*
 * Stand-in for the Tencent Cloud SDK's video surface view. No decoder draws here: it is a plain
 * FrameLayout that keeps the last event shown by setLogText.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private boolean logDisabled;
    private int lastEvent;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearLog() {
        lastEvent = 0;
    }

    public void disableLog(boolean disable) {
        logDisabled = disable;
    }

    /**
     * Only eventId is kept and no status text is drawn, unlike the SDK's view, which shows this
     * log over the video.
     */
    public void setLogText(Bundle status, Bundle event, int eventId) {
        lastEvent = eventId;
    }

    public int getLastEvent() {
        return lastEvent;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
