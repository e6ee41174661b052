/*
 * Declares no methods of its own and only scopes the listener that GlRenderer passes to
 * VrSphereTexture.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vr.render;

/**
 * The sphere drawers of the VR renderer.
 */
public interface VrVideoRender
{
  /**
   * Told the name of the texture a drawer made for the video frames.
   */
  interface TextureListener
  {
    void onTextureCreated(int textureId);
  }
}
