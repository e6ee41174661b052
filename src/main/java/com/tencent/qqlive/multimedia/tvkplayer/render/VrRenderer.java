/*
 * Draws the current pooled YUV frame onto a sphere on each draw call once a surface size is known;
 * the drawer is built lazily on the first draw after onSurfaceChanged and dropped by reset.
 */
package com.tencent.qqlive.multimedia.tvkplayer.render;

import com.tencent.qqlive.multimedia.tvkplayer.gl.FramePool;
import com.tencent.qqlive.multimedia.tvkplayer.vrmode.ViewType;
import com.tencent.qqlive.multimedia.tvkplayer.vr.sphere.VrSphere420P;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VrRenderer
  extends BaseRenderer
{
  private VrSphere420P drawer;
  private boolean enabled = false;
  FramePool framePool = new FramePool();
  
  public VrRenderer(ViewType paramViewType)
  {
    super(paramViewType);
  }
  
  @Override
  public void onDrawFrame(GL10 paramGL10)
  {
    super.onDrawFrame(paramGL10);
    if (this.enabled)
    {
      if (this.drawer == null)
      {
        // Creation happens on the first enabled draw, using the size stored by onSurfaceChanged.
        this.drawer = new VrSphere420P(1.0F, this.viewType);
        this.drawer.setViewSize(this.surfaceWidth, this.surfaceHeight);
      }
      FramePool.Frame localFrame = this.framePool.current();
      if (localFrame != null)
      {
        // The last argument is true only for the first draw of a frame object, since markReady
        // then sets its flag.
        this.drawer.drawFrame(localFrame.yData, localFrame.uData, localFrame.vData, localFrame.width, localFrame.height, localFrame.isReady() ^ true);
        localFrame.markReady();
      }
    }
  }
  
  @Override
  public void onSurfaceChanged(GL10 paramGL10, int paramInt1, int paramInt2)
  {
    this.surfaceWidth = paramInt1;
    this.surfaceHeight = paramInt2;
    this.enabled = true;
    VrSphere420P localDrawer = this.drawer;
    if (localDrawer != null) {
      localDrawer.setViewSize(paramInt1, paramInt2);
    }
  }
  
  @Override
  public void onSurfaceCreated(GL10 paramGL10, EGLConfig paramEGLConfig) {}
  
  @Override
  public void reset()
  {
    super.reset();
    this.enabled = false;
    // Clearing the drawer forces a new one to be built on the first draw after the next surface
    // change.
    this.drawer = null;
  }
}
