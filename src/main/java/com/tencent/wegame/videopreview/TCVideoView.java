/*
 * A video view that lays a full-size LogView over itself, hidden at first, and sends the base
 * class's log calls to it.
 */
package com.tencent.wegame.videopreview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TCVideoView extends TXCloudVideoView {
    private LogView logView;

    public TCVideoView(Context context) {
        this(context, null);
    }

    public TCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        logView = new LogView(context);
        addView(logView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        logView.setVisibility(GONE);
    }

    @Override
    public void clearLog() {
        logView.clearLog();
    }

    @Override
    public void disableLog(boolean enable) {
        if (enable) {
            logView.setVisibility(GONE);
        } else {
            logView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setLogText(Bundle status, Bundle logBundle, int eventId) {
        logView.setLogText(status, logBundle, eventId);
    }
}
