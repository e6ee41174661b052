/*
 * Maps a degree angle to a rotation code: 270 gives 1, 90 gives 2, 180 gives 3, and any other
 * value gives 0.
 */
package com.tencent.wegame.autoplay2;

public class RotationUtils {

    public static int degreesToRotation(int degrees) {
        int rotation = 0;
        if (degrees == 270) {
            rotation = 1;
        } else if (degrees == 90) {
            rotation = 2;
        } else if (degrees == 180) {
            rotation = 3;
        }
        return rotation;
    }
}
