/*
 * A shared static list of path strings; clear swaps in a new empty list.
 */
package com.tencent.wegame.photopicker.base;

import java.util.ArrayList;

public class SelectedPhotos {
    public static ArrayList<String> paths = new ArrayList<String>();

    public static void clear() {
        paths = new ArrayList<String>();
    }
}
