package com.tencent.wegame.photopicker.base;

import java.io.Serializable;

/**
 * One image; the loader fills only path, leaving id zero.
 */
public class ImageItem implements Serializable {
    public int id;
    public String path;
    public boolean selected = false;
    /** Position in the selection, while selected. */
    public int index;
}
