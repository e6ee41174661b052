/*
 * Contract for VR renderers: they are told when the view size changes and are asked to draw with a
 * canvas, a width, a height and a mode.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vr.sphere;

import com.tencent.qqlive.multimedia.tvkplayer.vr.gl.Canvas2;

public interface VrRenderer
{
  public abstract void onSizeChanged(int paramInt1, int paramInt2);
  
  public abstract void onDraw(Canvas2 paramCanvas2, int paramInt1, int paramInt2, int paramInt3);
}
