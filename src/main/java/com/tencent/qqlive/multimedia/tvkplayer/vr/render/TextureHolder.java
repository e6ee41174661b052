/*
 * Holds no texture itself; it only scopes the listener interface that GlRenderer calls from
 * onSurfaceCreated.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vr.render;

/**
 * The texture the VR renderer streams video frames into.
 */
public class TextureHolder
{
  /**
   * Told once the renderer's video texture exists (its name, or -1 when it could not be made).
   */
  public interface TextureListener
  {
    void onPrepared(int textureId);
  }
}
