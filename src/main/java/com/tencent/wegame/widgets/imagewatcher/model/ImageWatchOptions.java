/*
 * Plain mutable holder of a thumbnail's size, on-screen position and drawable; the fields default
 * to 0 and null.
 */
package com.tencent.wegame.widgets.imagewatcher.model;

import android.graphics.drawable.Drawable;

/**
 * Where a thumbnail sits on screen and what it shows, so the watcher can start from it.
 */
public class ImageWatchOptions {
    private int width;
    private int height;
    private int x;
    private int y;
    /**
     * ImageWatcher reads only this field: a non-null drawable shows on the page before the full
     * picture loads.
     */
    private Drawable drawable;

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public int getX() { return x; }

    public void setX(int x) { this.x = x; }

    public int getY() { return y; }

    public void setY(int y) { this.y = y; }

    public Drawable getDrawable() { return drawable; }

    public void setDrawable(Drawable drawable) { this.drawable = drawable; }
}
