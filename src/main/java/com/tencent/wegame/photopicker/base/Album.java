package com.tencent.wegame.photopicker.base;

import java.io.Serializable;
import java.util.List;

/**
 * One image bucket; after a scan, count equals the number of photos.
 */
public class Album implements Serializable {
    public String name;
    public int count;
    public List<ImageItem> photos;
    public boolean checked;
}
