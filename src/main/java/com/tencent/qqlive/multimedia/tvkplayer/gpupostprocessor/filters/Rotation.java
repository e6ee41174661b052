/*
 * The constants run 0, 90, 180 and 270 degrees in declared order.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters;

/**
 * How far a texture is turned clockwise before it is drawn.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
