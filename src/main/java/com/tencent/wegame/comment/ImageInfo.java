/*
 * Serializable image descriptor holding a URL and a pixel size; toString prints all three fields.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
class ImageInfo implements Serializable {
    public String url;
    public int width;
    public int height;

    @Override
    public String toString() {
        return "ImageInfo > url =" + url + ", width = " + width + "，height = " + height;
    }
}
