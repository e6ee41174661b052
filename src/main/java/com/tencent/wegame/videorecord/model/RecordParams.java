/*
 * Plain mutable holder for a recording's title, size, offset, duration, frame count, thumbnail and
 * file path, plus four values that default to 5, 3, 2 and 0.
 */
package com.tencent.wegame.videorecord.model;

import android.graphics.Bitmap;

public class RecordParams {
    public String title;
    public int recordWidth;
    public int recordHeight;
    public int durationMillis;
    public int offsetX;
    public int offsetY;
    public int frameCount;
    public Bitmap thumbnail;
    public String path;

    public int maxPages = 5;
    public int columns = 3;
    public int spacing = 2;
    public int initialIndex = 0;

}
