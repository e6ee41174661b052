/*
 * Static, process-wide list of selected image paths; reset swaps in a new empty list.
 */
package com.tencent.wegame.mediapicker.photo;

import java.util.ArrayList;

public class PhotoData {
    public static ArrayList<String> selectedImages = new ArrayList<String>();

    public static void reset() {
        selectedImages = new ArrayList<String>();
    }
}
