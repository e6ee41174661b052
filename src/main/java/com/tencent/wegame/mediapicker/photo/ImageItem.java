/*
 * Serializable media item with a file path, a selection index, and selected (default false) and
 * checkable (default true) flags.
 */
package com.tencent.wegame.mediapicker.photo;

import com.tencent.wegame.mediapicker.base.BaseMediaItem;

import java.io.Serializable;

public class ImageItem extends BaseMediaItem implements Serializable {
    /**
     * id
     */
    public int selectedIndex;
    /**
     * 文件路径
     */
    public String path;
    /**
     * 是否选中
     */
    public boolean selected = false;
    /**
     * 是否可选择
     */
    public boolean checkable = true;
}
