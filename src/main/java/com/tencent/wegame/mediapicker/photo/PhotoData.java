package com.tencent.wegame.mediapicker.photo;

import java.util.ArrayList;

public class PhotoData {
    public static ArrayList<String> photos = new ArrayList<String>();

    public static void clear() {
        // Swaps in a new list rather than emptying it. References taken earlier keep the old
        // contents.
        photos = new ArrayList<String>();
    }
}
