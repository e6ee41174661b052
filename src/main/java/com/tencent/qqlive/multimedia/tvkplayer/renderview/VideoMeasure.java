/*
 * Pure size arithmetic with no view of its own: the render views store state in its
 * package-private fields and call measure from onMeasure.
 */
package com.tencent.qqlive.multimedia.tvkplayer.renderview;

import android.view.View;

/**
 * Size of a render view from the space its parent gives, the video size, the turn of the picture,
 * the fill mode (xyAxis: 0 fit inside keeping the ratio, 1 stretch, 2 fill keeping the ratio and
 * cropping) and the zoom factor.
 */
class VideoMeasure {

    int videoWidth;
    int videoHeight;
    int degree;
    int xyAxis;
    float scale = 1.0f;

    /**
     * @return {width, height}
     */
    int[] measure(int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // For 90 or 270 the video's sides are swapped, so fitting is done in on-screen
        // orientation.
        int vw = degree % 180 == 0 ? videoWidth : videoHeight;
        int vh = degree % 180 == 0 ? videoHeight : videoWidth;
        if (vw > 0 && vh > 0 && width > 0 && height > 0 && xyAxis != 1) {
            // Example: parent 1080x1920, video 1920x1080 at 0 degrees, so wider is true; mode 0
            // gives 1080x607, while mode 2 gives width 1920*1920/1080 = 3413, so 3413x1920 with
            // the sides cropped.
            boolean wider = (long) vw * height > (long) width * vh;
            if (wider == (xyAxis == 0)) {
                height = (int) ((long) width * vh / vw);
            } else {
                width = (int) ((long) height * vw / vh);
            }
        }
        // A turned view's box is rotated afterwards, so its sides are swapped back before scaling.
        if (degree % 180 != 0) {
            return new int[]{(int) (height * scale), (int) (width * scale)};
        }
        return new int[]{(int) (width * scale), (int) (height * scale)};
    }

    boolean setDegree(int value) {
        if (value % 90 != 0) {
            return false;
        }
        degree = ((value % 360) + 360) % 360;
        return true;
    }
}
