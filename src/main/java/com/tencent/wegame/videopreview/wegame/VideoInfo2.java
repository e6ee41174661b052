/*
 * A serializable source of a preview's play and cover locations, so it can travel as an intent
 * extra.
 */
package com.tencent.wegame.videopreview.wegame;

import java.io.Serializable;

public interface VideoInfo2 extends Serializable {
    String getPlayUrl();

    String getCoverUrl();
}
