/*
 * Draws an input texture through a mesh into whatever framebuffer is bound, blending with
 * premultiplied alpha and passing texture coordinates to the fragment shader unchanged. Unlike the
 * recorder filter it keeps no capture state: its draw hooks are empty, and onOutputSizeChanged and
 * drawFrame only store the latest size.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.target;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkcommon.utils.LogUtil;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.BaseFilter;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.core.mesh.MeshData;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.GlErrorChecker;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TargetRenderFilter extends BaseFilter
{
  private static final String TAG = "MediaPlayerMgr[TargetRenderFilter.java]";
  
  public static int sRenderState;
  
  public TargetRenderFilter(ParamsProvider viewContext)
  {
    LogUtil.info(TAG, "View type:" + viewContext);
    this.mViewContext = viewContext;
    setShaders("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = (inputTextureCoordinate).xy;\n}",
        "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main()\n{\n  lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n  gl_FragColor = textureColor;\n}");
  }
  
  @Override
  public void onOutputSizeChanged(int width, int height)
  {
    // Only stores the size; drawFrame overwrites it with its own arguments on each drawn frame.
    this.mWidth = width;
    this.mHeight = height;
  }
  
  public void drawFrame(int textureId, int width, int height, MeshData mesh, int index)
  {
    if (!this.mInitialized) {
      return;
    }
    if (mesh == null) {
      return;
    }
    FloatBuffer vertexBuffer = mesh.getVertexBuffer(index);
    FloatBuffer texCoordBuffer = mesh.getTexCoordBuffer(index);
    ShortBuffer indexBuffer = mesh.getIndexBuffer();
    int indexCount = mesh.getIndexCount();
    // If any buffer for this index is missing, the frame is skipped silently and the stored size
    // and GL state stay untouched.
    if ((vertexBuffer != null) && (texCoordBuffer != null) && (indexBuffer != null))
    {
      this.mWidth = width;
      this.mHeight = height;
      // Unlike the recorder, the viewport follows the arguments of each call rather than a size
      // set earlier.
      GLES20.glViewport(0, 0, width, height);
      GLES20.glUseProgram(this.mProgram);
      runPendingOnDrawTasks();
      GLES20.glEnable(GLES20.GL_BLEND);
      GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      GLES20.glUniform1i(this.mTextureHandle, 0);
      GlErrorChecker.getDebugMessage("glBindTexture");
      // Both buffers are rewound because glVertexAttribPointer reads from the buffer's current
      // position.
      vertexBuffer.position(0);
      GLES20.glVertexAttribPointer(this.mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
      GLES20.glEnableVertexAttribArray(this.mPositionHandle);
      texCoordBuffer.position(0);
      GLES20.glVertexAttribPointer(this.mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
      GLES20.glEnableVertexAttribArray(this.mTexCoordHandle);
      beforeDraw();
      // Vertex and coordinate buffers are chosen by index, but the index list and count come from
      // the mesh as a whole, so every index shares one index list.
      GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
      afterDraw();
      GLES20.glDisableVertexAttribArray(this.mPositionHandle);
      GLES20.glDisableVertexAttribArray(this.mTexCoordHandle);
      GLES20.glDisable(GLES20.GL_BLEND);
    }
  }
  
  /**
   * Empty hooks: drawFrame calls them around glDrawElements, but nothing extra happens here.
   */
  @Override
  protected void beforeDraw() {}
  
  @Override
  public void onDraw(int textureId, int width, int height, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {}
  
  @Override
  protected void afterDraw() {}
}
