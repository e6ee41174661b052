/*
 * A GL renderer that, each frame, may latch a new video frame, builds the view from the base
 * class's sensor rotation plus accumulated drag angles, and hands the canvas to a sphere drawer.
 * The drawer and its texture are made in onSurfaceCreated. The texture name goes out through the
 * listener, so a SurfaceTexture can be attached with setSurfaceTexture. Callers change state
 * through renderFrame, setTextureId, updateRotation and release; only frameAvailable is volatile.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vr.render;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.render.BaseRenderer;
import com.tencent.qqlive.multimedia.tvkplayer.vr.gl.Canvas2;
import com.tencent.qqlive.multimedia.tvkplayer.vr.sphere.VrRenderer;
import com.tencent.qqlive.multimedia.tvkplayer.vr.sphere.VrSphereTexture;
import com.tencent.qqlive.multimedia.tvkplayer.vrmode.ViewType;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the video texture on the inside of a sphere seen from its centre. The view follows the
 * gyroscope rotation plus the turn the user dragged in (setRotation of the render manager).
 * Runs on the render manager's GL thread.
 */
public class GlRenderer
  extends BaseRenderer
{
  private static final String TAG = "MediaPlayerMgr[GlRenderer.java]";
  private final TextureHolder.TextureListener listener;
  private final Canvas2 canvas = new Canvas2();
  private final float[] headRotation = new float[16];
  private final float[] viewMatrix = new float[16];
  private VrRenderer drawer;
  private SurfaceTexture surfaceTexture;
  private volatile boolean frameAvailable = false;
  /**
   * Stays 0 until setTextureId(1). While it is 0, onDrawFrame never calls updateTexImage.
   */
  private int textureMode = 0;
  /**
   * Running sums of updateRotation deltas in degrees, never wrapped back into 0 to 360.
   */
  private float angleX = 0.0F;
  private float angleY = 0.0F;
  private float angleZ = 0.0F;

  public GlRenderer(TextureHolder.TextureListener listener, ViewType viewType)
  {
    super(viewType);
    this.listener = listener;
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    // The sphere makes its video texture here (the GL context is current) and names it to the
    // manager, which wraps it in the SurfaceTexture the player decodes into.
    this.drawer = new VrSphereTexture(1.0F, new VrVideoRender.TextureListener()
    {
      @Override
      public void onTextureCreated(int textureId)
      {
        // The listener is optional; without one, the texture name is not passed on.
        if (GlRenderer.this.listener != null) {
          GlRenderer.this.listener.onPrepared(textureId);
        }
      }
    }, this.viewType);
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    this.surfaceWidth = width;
    this.surfaceHeight = height;
    if (this.drawer != null) {
      // A drawer made later does not get this size pushed, but it still receives width and height
      // on every onDraw call.
      this.drawer.onSizeChanged(width, height);
    }
  }

  @Override
  public void onDrawFrame(GL10 gl)
  {
    super.onDrawFrame(gl);
    if (this.drawer == null) {
      return;
    }
    if (this.textureMode == 1 && this.surfaceTexture != null && this.frameAvailable)
    {
      // Cleared before updateTexImage, so a frame signalled during the update sets the flag again
      // and is latched on the next draw instead of being lost.
      this.frameAvailable = false;
      try
      {
        this.surfaceTexture.updateTexImage();
      }
      catch (RuntimeException e)
      {
        // A failed latch is only logged, and drawing goes on with whatever the texture last held.
        TVKLog.error(TAG, "updateTexImage failed: " + e);
      }
    }
    // The rotations post-multiply the sensor matrix in x, y, z order, and the z turn adds
    // azimuthOffset from the base class. Transposing this pure rotation gives its inverse, which
    // is why the view turns opposite to the head.
    getRotation(this.headRotation);
    Matrix.rotateM(this.headRotation, 0, this.angleX, 1.0F, 0.0F, 0.0F);
    Matrix.rotateM(this.headRotation, 0, this.angleY, 0.0F, 1.0F, 0.0F);
    Matrix.rotateM(this.headRotation, 0, this.angleZ + azimuthOffset, 0.0F, 0.0F, 1.0F);
    Matrix.transposeM(this.viewMatrix, 0, this.headRotation, 0);
    this.canvas.setViewMatrix(this.viewMatrix);
    // Mode 1 is used when there is no view type or no config.
    int mode = this.viewType == null || this.viewType.getConfig() == null ? 1 : this.viewType.getConfig().getMode();
    this.drawer.onDraw(this.canvas, this.surfaceWidth, this.surfaceHeight, mode);
  }

  public void setSurfaceTexture(SurfaceTexture surfaceTexture)
  {
    this.surfaceTexture = surfaceTexture;
  }

  /**
   * @param mode 1 when frames come through the SurfaceTexture, 0 when there is none
   */
  public void setTextureId(int mode)
  {
    this.textureMode = mode;
  }

  /**
   * A new video frame is waiting in the SurfaceTexture.
   */
  public void renderFrame()
  {
    this.frameAvailable = true;
  }

  /**
   * Adds a dragged turn, in degrees about the x, y and z axes.
   */
  public void updateRotation(float dx, float dy, float dz)
  {
    this.angleX += dx;
    this.angleY += dy;
    this.angleZ += dz;
  }

  public void release()
  {
    // With drawer null, onDrawFrame returns right after the base call until onSurfaceCreated makes
    // a new drawer.
    this.drawer = null;
    this.surfaceTexture = null;
    this.frameAvailable = false;
    reset();
  }
}
