/*
 * Holds the media source kinds and the result-extra key under which a chosen image path is
 * returned.
 */
package com.tencent.wegame.mediapicker.constant;

public class PickerConstants {
    public  enum SourceType{
        Photo,
        Video,
        TakePhoto
    }
    public static String chosenImage = "CHOOSED_IMAGE";
}
