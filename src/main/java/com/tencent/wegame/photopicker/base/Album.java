package com.tencent.wegame.photopicker.base;

import java.io.Serializable;
import java.util.List;

/**
 * One image bucket; after a scan, count equals the number of photos.
 */
public class Album implements Serializable {
    public String name;
    public int count;
    public List<ImageItem> images;
    /** Path of the album's cover picture. */
    public String cover;
    /** Set once the grid has dropped the album's missing files. */
    public boolean loaded;
    public boolean checked;
}
