/*
 * A TextView that appends one line per player event, made of the event id and the message taken
 * from logBundle; clearLog empties the whole text.
 */
package com.tencent.wegame.videopreview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.rtmp.TXLiveConstants;

/**
 * Debug overlay of TCVideoView: lists the player events it is given, newest last.
 */
public class LogView extends TextView {

    public LogView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
    }

    public void clearLog() {
        setText("");
    }

    public void setLogText(Bundle status, Bundle logBundle, int eventId) {
        // A null bundle or a missing message gives an empty message, so event 7 with no bundle
        // appends "event 7 " and a newline.
        String msg = logBundle == null ? "" : logBundle.getString(TXLiveConstants.EVT_MSG, "");
        append("event " + eventId + " " + msg + "\n");
    }
}
