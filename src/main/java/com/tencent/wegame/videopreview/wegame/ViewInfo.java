/*
 * Serializable callbacks that set the preview screen's action label and decide what publish, back
 * and attachment to the activity do.
 */
package com.tencent.wegame.videopreview.wegame;

import android.app.Activity;

import java.io.Serializable;

public interface ViewInfo extends Serializable {
    String getActionText();

    void onPublish();

    void onBack();

    void attachActivity(Activity activity);
}
