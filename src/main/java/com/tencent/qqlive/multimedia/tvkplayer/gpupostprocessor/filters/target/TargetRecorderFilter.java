/*
 * Captures the output of the GPU post-processing chain and hands it to a FrameRecorder. Depending
 * on RecordConfig.frameOutputType and auxOutputType, the frame goes over as RGBA pixels read back
 * from the bound framebuffer, as the texture id itself, or both. drawFrame renders the input
 * texture through a shader that applies the vertical-flip texture matrix, then afterDraw reads the
 * result back. Readback uses either a pair of pixel buffer objects that alternate each frame, so
 * the bytes returned belong to the previous frame, or a plain synchronous glReadPixels. setSize
 * must come before onOutputSizeChanged, which sizes the buffers and restarts the recorder.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.target;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.tencent.qqlive.multimedia.tvkcommon.utils.LogUtil;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.RecordConfig;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.BaseFilter;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.core.mesh.MeshData;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.FrameRecorder;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.GLES3Util;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.GlErrorChecker;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class TargetRecorderFilter extends BaseFilter
{
  private static final String TAG = "MediaPlayerMgr[TargetRecorderFilter.java]";
  
  /**
   * Two pixel buffer object names, allocated only when mIsUsePBO is true; null before
   * initPixelBuffer and after releasePixelBuffer.
   */
  private IntBuffer mPboIds;
  /**
   * Bytes in one frame, mRowStride * height; also the size of each PBO and of every heap buffer
   * handed to the recorder.
   */
  private int mPboSize;
  /**
   * Bytes per row at 4 bytes per pixel; dividing it by 4 gives back the width passed to
   * glReadPixels.
   */
  private int mRowStride;
  /**
   * PBO that receives this frame's readback; mNextPboIndex is always the other one of the pair,
   * and unbindAndSwapPbo flips both together.
   */
  private int mPboIndex;
  private int mNextPboIndex;
  /**
   * True until the first afterDraw after startRecord; on that frame nothing reaches the recorder,
   * in both pixel and texture modes.
   */
  private boolean mIsFirstFrame;
  private float[] mTextureMatrix;
  private int mMatrixHandle;
  private int mTextureId;
  private boolean mIsRecording = false;
  private boolean mPixelBufferInitialized = false;
  private boolean mIsUsePBO = true;
  /**
   * Passed with every frame to the recorder; holds the construction time until setTimestamp is
   * called.
   */
  private long mTimestamp = System.currentTimeMillis();
  private FrameRecorder mRecorder;
  
  public TargetRecorderFilter(ParamsProvider viewContext)
  {
    LogUtil.info(TAG, "View type:" + viewContext);
    this.mViewContext = viewContext;
    setShaders("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 stMatrix;varying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = (stMatrix*inputTextureCoordinate).xy;\n}",
        "precision highp float;\n\nvarying vec2 textureCoordinate;\n\nuniform sampler2D inputImageTexture;\n\nvoid main()\n{\n  lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n\n  gl_FragColor = textureColor;\n}");
    this.mRecorder = new FrameRecorder();
    // Without params the recorder gets no listener and mIsUsePBO keeps its true default.
    if ((this.mViewContext != null) && (this.mViewContext.getParams() != null))
    {
      if (this.mViewContext.getParams().getSettings() != null)
      {
        this.mRecorder.setListener(this.mViewContext.getParams().getSettings());
        LogUtil.info(TAG, "TargetRecorderFilter set RecordListener success");
      }
      // pixel buffer objects need OpenGL ES 3
      if (this.mViewContext.getParams().getQuality() == 3) {
        this.mIsUsePBO = true;
      } else {
        this.mIsUsePBO = false;
      }
      LogUtil.info(TAG, "mIsUsePBO--->" + this.mIsUsePBO);
    }
  }
  
  // Reads the frame into one PBO and maps the other one, filled on the previous frame.
  private ByteBuffer readPixelsWithPbo()
  {
    LogUtil.info(TAG, "OpenGL:recorder Save arrivied step in");
    // With a pack buffer bound, glReadPixels writes into GPU-side buffer memory instead of a
    // client array.
    GLES30.glBindBuffer(35051, this.mPboIds.get(this.mPboIndex));
    GLES3Util.glReadPixels(0, 0, this.mRowStride / 4, this.mHeight, 6408, 5121);
    if (this.mIsFirstFrame)
    {
      unbindAndSwapPbo();
      this.mIsFirstFrame = false;
      return null;
    }
    // Maps the buffer filled on the previous call. Trace: call 1 reads into PBO 0, returns null,
    // and indices become 1/0; call 2 reads into PBO 1, maps PBO 0, and indices return to 0/1.
    GLES30.glBindBuffer(35051, this.mPboIds.get(this.mNextPboIndex));
    // The mapped memory is copied into a heap buffer before glUnmapBuffer, so callers get data
    // that stays valid.
    ByteBuffer mapped = (ByteBuffer) GLES30.glMapBufferRange(35051, 0, this.mPboSize, 1);
    ByteBuffer buffer = null;
    // A failed map yields null and afterDraw drops the frame, but the unmap and swap below still
    // run so the pair stays in step.
    if (mapped != null)
    {
      buffer = ByteBuffer.allocate(this.mPboSize);
      buffer.put(mapped);
      buffer.rewind();
    }
    GLES30.glUnmapBuffer(35051);
    unbindAndSwapPbo();
    LogUtil.info(TAG, "OpenGL:recorder Save arrivied step out");
    return buffer;
  }
  
  private ByteBuffer readPixels()
  {
    // Synchronous path: no PBO exists here, but the buffer is still sized from mPboSize.
    ByteBuffer buffer = ByteBuffer.allocate(this.mPboSize);
    GLES20.glReadPixels(0, 0, this.mRowStride / 4, this.mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
    return buffer;
  }
  
  private void unbindAndSwapPbo()
  {
    // A pack buffer left bound would redirect later glReadPixels calls, including the plain path,
    // into it.
    GLES30.glBindBuffer(35051, 0);
    this.mPboIndex = (this.mPboIndex + 1) % 2;
    this.mNextPboIndex = (this.mNextPboIndex + 1) % 2;
  }
  
  private void releasePixelBuffer()
  {
    if (this.mPboIds != null)
    {
      // Also clears the initialized flag so the next initPixelBuffer allocates again.
      GLES30.glDeleteBuffers(2, this.mPboIds);
      this.mPboIds = null;
    }
    this.mPixelBufferInitialized = false;
  }
  
  @Override
  public void onOutputSizeChanged(int width, int height)
  {
    // Uses the size stored by setSize, not the arguments; with either dimension zero nothing is
    // allocated.
    if ((this.mHeight != 0) && (this.mWidth != 0)) {
      initPixelBuffer(this.mWidth, this.mHeight);
    }
  }
  
  public void initPixelBuffer(int width, int height)
  {
    // Compares against the stride and size the buffers were set up with, so a size already given
    // through setSize is also caught.
    if ((this.mPixelBufferInitialized) && ((this.mRowStride != width * 4) || (this.mPboSize != width * 4 * height))) {
      releasePixelBuffer();
    }
    // Example: 1280x720 gives mRowStride 5120 and mPboSize 3686400; a later 1920x1080 fails the
    // stride check above, so both PBOs are deleted and rebuilt at 8294400 bytes.
    if ((this.mPboIds == null) && (!this.mPixelBufferInitialized))
    {
      this.mRowStride = width * 4;
      this.mPboSize = this.mRowStride * height;
      LogUtil.info(TAG, "initPixelBuffer, width:" + width + ", height:" + height + ", mRowStride: " + this.mRowStride + ", mPboSize:" + this.mPboSize);
      if (this.mIsUsePBO)
      {
        this.mPboIds = IntBuffer.allocate(2);
        // Both buffers get the same size, so either can act as read target or map target.
        GLES30.glGenBuffers(2, this.mPboIds);
        GLES30.glBindBuffer(35051, this.mPboIds.get(0));
        GLES30.glBufferData(35051, this.mPboSize, null, 35045);
        GLES30.glBindBuffer(35051, this.mPboIds.get(1));
        GLES30.glBufferData(35051, this.mPboSize, null, 35045);
        GLES30.glBindBuffer(35051, 0);
      }
      // Restarting resets the PBO indices and first-frame flag; stopRecord nulls mRecorder and the
      // following start creates a new one.
      stopRecord();
      startRecord();
      this.mPixelBufferInitialized = true;
    }
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    LogUtil.info(TAG, "onDestory TargetRecorderFilter");
    // Stops the recorder before the buffers are deleted; each call does nothing if already stopped
    // or released.
    stopRecord();
    releasePixelBuffer();
  }
  
  /**
   * Only stores the size; onOutputSizeChanged is what applies it to the buffers.
   */
  public void setSize(int width, int height)
  {
    this.mWidth = width;
    this.mHeight = height;
  }
  
  public void startRecord()
  {
    // Repeated calls while recording leave the indices and recorder untouched.
    if (this.mIsRecording) {
      return;
    }
    this.mIsRecording = true;
    this.mIsFirstFrame = true;
    this.mPboIndex = 0;
    this.mNextPboIndex = 1;
    // stopRecord discards the recorder, so a restart builds a fresh one and attaches the listener
    // again.
    if (this.mRecorder == null)
    {
      this.mRecorder = new FrameRecorder();
      if ((this.mViewContext != null) && (this.mViewContext.getParams() != null) && (this.mViewContext.getParams().getSettings() != null)) {
        this.mRecorder.setListener(this.mViewContext.getParams().getSettings());
      }
    }
    if (this.mRecorder != null) {
      this.mRecorder.start();
    }
  }
  
  public void stopRecord()
  {
    if (!this.mIsRecording) {
      return;
    }
    this.mIsRecording = false;
    // Not null here, since startRecord always leaves a recorder in place while mIsRecording is
    // true.
    this.mRecorder.stop();
    this.mRecorder = null;
  }
  
  public void capture()
  {
    // Does nothing while stopped, because stopRecord leaves mRecorder null.
    if (this.mRecorder != null) {
      this.mRecorder.capture();
    }
  }
  
  @Override
  protected void beforeDraw()
  {
    // Uploads the current matrix into the program bound by drawFrame, just before glDrawElements.
    setTextureMatrix(this.mTextureMatrix);
  }
  
  @Override
  protected void afterDraw()
  {
    // Returns when stopped or when params disable recording. The four blocks below cover each
    // pairing of output types 0 and 1; other values send nothing.
    if ((this.mRecorder == null) || !this.mViewContext.getParams().isEnabled()) {
      return;
    }
    if ((RecordConfig.frameOutputType == 0) && (RecordConfig.auxOutputType == 0))
    {
      // Pixel mode: only the frame stream receives the readback, and with PBOs the data is one
      // frame behind.
      ByteBuffer buffer = this.mIsUsePBO ? readPixelsWithPbo() : readPixels();
      if (buffer != null) {
        this.mRecorder.onFrame(buffer, this.mWidth, this.mHeight, 4, this.mRowStride, this.mTimestamp);
      }
    }
    if ((RecordConfig.frameOutputType == 0) && (RecordConfig.auxOutputType == 1))
    {
      ByteBuffer buffer;
      if (this.mIsUsePBO) {
        buffer = readPixelsWithPbo();
      } else {
        buffer = readPixels();
      }
      if (buffer != null)
      {
        this.mRecorder.onFrame(buffer, this.mWidth, this.mHeight, 4, this.mRowStride, this.mTimestamp);
        // The same buffer object goes to both onFrame and onImage.
        this.mRecorder.onImage(buffer, this.mWidth, this.mHeight, 4, this.mRowStride);
      }
    }
    if ((RecordConfig.frameOutputType == 1) && (RecordConfig.auxOutputType == 0))
    {
      // Skips the first frame after startRecord, as the PBO path does.
      if (this.mIsFirstFrame)
      {
        this.mIsFirstFrame = false;
        return;
      }
      // mRecorder was null-checked at the top of afterDraw.
      this.mRecorder.onTextureFrame(this.mTextureId, this.mWidth, this.mHeight, this.mTimestamp);
    }
    if ((RecordConfig.frameOutputType == 1) && (RecordConfig.auxOutputType == 1))
    {
      ByteBuffer buffer = this.mIsUsePBO ? readPixelsWithPbo() : readPixels();
      if (buffer != null)
      {
        // The image gets the read-back pixels while the frame stream gets the texture id, so with
        // PBOs the image lags the texture by one frame.
        this.mRecorder.onImage(buffer, this.mWidth, this.mHeight, 4, this.mRowStride);
        this.mRecorder.onTextureFrame(this.mTextureId, this.mWidth, this.mHeight, this.mTimestamp);
      }
    }
  }
  
  public void setTextureMatrix(float[] matrix)
  {
    // Keeps the caller's array itself, so later changes to it reach the shader at the next
    // beforeDraw.
    this.mTextureMatrix = matrix;
    setUniformMatrix4f(this.mMatrixHandle, this.mTextureMatrix);
  }
  
  public void setTimestamp(long timestamp)
  {
    this.mTimestamp = timestamp;
  }
  
  public void drawFrame(int textureId, int width, int height, MeshData mesh, int index)
  {
    if (!this.mInitialized) {
      return;
    }
    if (mesh == null) {
      return;
    }
    // Only frame type 1 with aux 0 skips drawing; other pairings that pass this test do nothing,
    // and all remaining ones draw so pixels can be read back.
    if ((RecordConfig.frameOutputType != 0) && (RecordConfig.auxOutputType != 1))
    {
      // texture output needs no drawing, the texture is handed over directly
      if (RecordConfig.frameOutputType == 1)
      {
        this.mTextureId = textureId;
        afterDraw();
      }
    }
    else
    {
      FloatBuffer vertexBuffer = mesh.getVertexBuffer(index);
      FloatBuffer texCoordBuffer = mesh.getTexCoordBuffer(index);
      ShortBuffer indexBuffer = mesh.getIndexBuffer();
      int indexCount = mesh.getIndexCount();
      // The viewport uses the stored size, not the width and height arguments, so the draw matches
      // the buffer sizes.
      GLES20.glViewport(0, 0, this.mWidth, this.mHeight);
      GLES20.glUseProgram(this.mProgram);
      runPendingOnDrawTasks();
      GLES20.glEnable(GLES20.GL_BLEND);
      // These blend factors treat the source texture as premultiplied alpha.
      GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      GLES20.glUniform1i(this.mTextureHandle, 0);
      GlErrorChecker.getDebugMessage("glBindTexture");
      vertexBuffer.position(0);
      GLES20.glVertexAttribPointer(this.mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
      GLES20.glEnableVertexAttribArray(this.mPositionHandle);
      texCoordBuffer.position(0);
      GLES20.glVertexAttribPointer(this.mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
      GLES20.glEnableVertexAttribArray(this.mTexCoordHandle);
      beforeDraw();
      GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
      // afterDraw reads the texture id from this field.
      this.mTextureId = textureId;
      afterDraw();
      // Turns off the attribute arrays and blending enabled above; the program and texture
      // bindings stay as they are.
      GLES20.glDisableVertexAttribArray(this.mPositionHandle);
      GLES20.glDisableVertexAttribArray(this.mTexCoordHandle);
      GLES20.glDisable(GLES20.GL_BLEND);
    }
  }
  
  @Override
  protected void onInit()
  {
    super.onInit();
    // flips the texture vertically
    this.mTextureMatrix = new float[] { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 1.0F };
    // The matrix above is column-major and maps (s, t) to (s, 1 - t), so t = 0.25 becomes 0.75;
    // stMatrix is then looked up in the linked program and uploaded.
    this.mMatrixHandle = GLES20.glGetUniformLocation(getProgram(), "stMatrix");
    setTextureMatrix(this.mTextureMatrix);
  }
  
  /**
   * Empty: in this class drawing and capture run through drawFrame.
   */
  @Override
  public void onDraw(int textureId, int width, int height, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {}
}
