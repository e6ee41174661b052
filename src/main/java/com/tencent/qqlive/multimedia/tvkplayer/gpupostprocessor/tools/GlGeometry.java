/*
 * Picks a fixed coordinate table for the rotation, copies it and mirrors the copy as asked. The
 * caller gets an array it may change freely, because the static tables are never handed out.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.Rotation;

/**
 * Texture coordinates of the full quad (four (u, v) pairs in strip order: bottom-left,
 * bottom-right, top-left, top-right) for a rotation and optional mirroring.
 */
public class GlGeometry {
    /**
     * v = 1 sits at the bottom-left corner here, the reverse of VideoDataRender's QUAD_TEXTURE.
     */
    private static final float[] NORMAL = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    private static final float[] ROTATED_90 = {1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
    private static final float[] ROTATED_180 = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
    private static final float[] ROTATED_270 = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};

    /** flipHorizontal mirrors u (u becomes 1 - u), flipVertical mirrors v. */
    public static float[] getTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] base;
        // Switching on a null enum throws NullPointerException; ROTATION_0 and any other value
        // fall to NORMAL.
        switch (rotation) {
            case ROTATION_90:
                base = ROTATED_90;
                break;
            case ROTATION_180:
                base = ROTATED_180;
                break;
            case ROTATION_270:
                base = ROTATED_270;
                break;
            default:
                base = NORMAL;
                break;
        }
        // The clone keeps the mirroring below from altering the shared tables.
        float[] coords = base.clone();
        // Each step handles one (u, v) pair. On NORMAL with flipHorizontal, the first pair (0, 1)
        // becomes (1, 1); with both flips it becomes (1, 0).
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1.0f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1.0f - coords[i + 1];
            }
        }
        return coords;
    }
}
