/*
 * Four public, mutable float edges of a texture-space rectangle that default to the full texture.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

/**
 * A rectangle in texture coordinates; by default the whole texture, upright (top is 1 in GL).
 */
public class TVKRectLayoutF {

    public float left = 0.0f;

    public float top = 1.0f;

    public float right = 1.0f;

    public float bottom = 0.0f;
}
