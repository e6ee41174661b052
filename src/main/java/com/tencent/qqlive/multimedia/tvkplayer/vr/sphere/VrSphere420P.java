/*
 * Draws a frame given as separate Y, U and V byte planes onto a sphere mesh, using a GL ES 2.0
 * program that converts YUV to RGB for each pixel. The constructor builds the sphere's vertex and
 * texture-coordinate buffers and compiles the shader, so it must run on a thread with a current GL
 * context. setViewSize must then supply a positive view size, or drawFrame draws nothing.
 * drawFrame picks a full or a side-by-side viewport layout from the view config's mode and calls
 * drawViewport for each viewport. drawViewport re-uploads the planes as three luminance textures
 * when asked, then draws the mesh with those textures on units 0 to 2.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vr.sphere;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.gl.MatrixHelper;
import com.tencent.qqlive.multimedia.tvkplayer.gl.ShaderHelper;
import com.tencent.qqlive.multimedia.tvkplayer.vrmode.ViewType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class VrSphere420P
{
  /**
   * Direct native-order buffers that buildSphere fills once: 3 floats per vertex here and 2 per
   * vertex in texCoordBuffer, in the same vertex order, so entry k of one matches entry k of the
   * other.
   */
  private FloatBuffer vertexBuffer;
  private FloatBuffer texCoordBuffer;
  private ViewType viewConfig = null;
  private int viewWidth;
  private int viewHeight;
  /**
   * Width of each eye's viewport in mode 2; integer division rounds down, so a 1081-pixel view
   * gives two 540-pixel halves.
   */
  private int halfWidth;
  private int frameWidth = 0;
  private int frameHeight = 0;
  private int programId;
  private int positionHandle;
  private int texCoordHandle;
  /**
   * The value -1 means no texture has been created yet; drawViewport deletes only names that are
   * not -1.
   */
  private int textureIdY = -1;
  private int textureIdU = -1;
  private int textureIdV = -1;
  private int samplerYHandle;
  private int samplerUHandle;
  private int samplerVHandle;
  private int matrixHandle;
  /**
   * Slots are indexed 0 for Y, 1 for U and 2 for V. pixelBufferSizes holds the byte length of each
   * slot's direct buffer, so the buffer is reallocated only when that plane's size changes.
   */
  private IntBuffer[] textureIdBuffers = new IntBuffer[3];
  private ByteBuffer[] pixelBuffers = new ByteBuffer[3];
  private int[] pixelBufferSizes = new int[3];
  /**
   * Set by buildSphere to the number of vertices (10800 for the 6-degree grid) and passed to
   * glDrawArrays.
   */
  private int vertexCount = 0;
  
  /**
   * Every GL call here needs a current context. viewConfig is dereferenced on each drawFrame, so
   * it and its config must be non-null by then.
   */
  public VrSphere420P(float r, ViewType viewConfig)
  {
    buildSphere(r);
    initShader();
    this.viewConfig = viewConfig;
  }
  
  /**
   * Must be called with positive sizes before drawFrame, which otherwise returns without drawing.
   */
  public void setViewSize(int w, int h)
  {
    this.viewWidth = w;
    this.viewHeight = h;
    this.halfWidth = (this.viewWidth / 2);
  }
  
  /**
   * Does nothing if any plane is null, the frame size is zero or the view size is not positive.
   * Mode 2 draws the frame into both halves of the view, and any other mode draws it once across
   * the full view.
   */
  public void drawFrame(byte[] data_y, byte[] data_u, byte[] data_v, int width, int height, boolean bUpdate)
  {
    TVKLog.info("MediaPlayerMgr[TVKVrSphere420P.java]", "drawSelf, " + width + "x" + height + ", need update: " + bUpdate);
    if ((data_y != null) && (data_u != null) && (data_v != null) && (width != 0) && (height != 0) && (this.viewWidth > 0) && (this.viewHeight > 0))
    {
      GLES20.glUseProgram(this.programId);
      int mode = this.viewConfig.getConfig().getMode();
      switch (mode)
      {
      // Mode 1 and the default branch do the same thing: one viewport covering the whole view.
      case 1: 
        GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        drawViewport(data_y, data_u, data_v, width, height, bUpdate);
        break;
      case 2: 
        // side by side: the frame is drawn once into each half of the view
        GLES20.glViewport(0, 0, this.halfWidth, this.viewHeight);
        // The scissor box confines glClear in drawViewport to this half, so clearing the right
        // half leaves the left one drawn. The scissor test is disabled again after the right half.
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(0, 0, this.halfWidth, this.viewHeight);
        drawViewport(data_y, data_u, data_v, width, height, bUpdate);
        
        // The right half repeats drawViewport with the same bUpdate flag, so when it is true the
        // three textures are deleted and uploaded again for this half.
        GLES20.glViewport(this.halfWidth, 0, this.halfWidth, this.viewHeight);
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(this.halfWidth, 0, this.halfWidth, this.viewHeight);
        drawViewport(data_y, data_u, data_v, width, height, bUpdate);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        break;
      default: 
        GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        drawViewport(data_y, data_u, data_v, width, height, bUpdate);
      }
    }
  }
  
  /**
   * Clears the current viewport, loads the MVP matrix and, when bUpdate is set, replaces the three
   * plane textures before issuing a single glDrawArrays over the whole mesh.
   */
  public void drawViewport(byte[] data_y, byte[] data_u, byte[] data_v, int width, int height, boolean bUpdate)
  {
    TVKLog.info("MediaPlayerMgr[TVKVrSphere420P.java]", "drawSelf, " + width + "x" + height + ", need update: " + bUpdate);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
    this.frameWidth = width;
    this.frameHeight = height;
    // The matrix returned by MatrixHelper.computeMvp is uploaded unchanged to the shader's
    // transformMatrix uniform.
    float[] mvpMatrix = MatrixHelper.computeMvp();
    GLES20.glUniformMatrix4fv(this.matrixHandle, 1, false, mvpMatrix, 0);
    // When bUpdate is false the textures from the last upload are drawn again, so the caller can
    // redraw without sending new plane data.
    if (bUpdate)
    {
      // uploadTexture always generates a fresh texture name, so the previous names are deleted
      // first, one per plane.
      if (-1 != this.textureIdY) {
        GLES20.glDeleteTextures(1, new int[] { this.textureIdY }, 0);
      }
      if (-1 != this.textureIdU) {
        GLES20.glDeleteTextures(1, new int[] { this.textureIdU }, 0);
      }
      if (-1 != this.textureIdV) {
        GLES20.glDeleteTextures(1, new int[] { this.textureIdV }, 0);
      }
      try
      {
        this.textureIdY = uploadTexture(1, data_y, this.frameWidth, this.frameHeight);
        // Chroma planes are half size: a 1920x1080 frame gives 960x540 U and V textures, and an
        // odd height of 1081 rounds up to 541 rows.
        this.textureIdU = uploadTexture(2, data_u, this.frameWidth / 2, (this.frameHeight + 1) / 2);
        this.textureIdV = uploadTexture(3, data_v, this.frameWidth / 2, (this.frameHeight + 1) / 2);
      }
      catch (Exception e)
      {
        TVKLog.error("MediaPlayerMgr[TVKVrSphere420P.java]", "drawViewport textureYUV failed: " + e.toString());
        // If any upload throws, the method returns before any attribute or texture binding, and
        // nothing is drawn in this viewport.
        return;
      }
    }
    // Stride 12 is three 4-byte floats per vertex, matching the layout buildSphere writes.
    GLES20.glVertexAttribPointer(this.positionHandle, 3, GLES20.GL_FLOAT, false, 12, this.vertexBuffer);
    

    // Texture units 0, 1 and 2 hold Y, U and V; the glUniform1i values must match these unit
    // numbers.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIdY);
    GLES20.glUniform1i(this.samplerYHandle, 0);
    
    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIdU);
    GLES20.glUniform1i(this.samplerUHandle, 1);
    
    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIdV);
    GLES20.glUniform1i(this.samplerVHandle, 2);
    
    // Stride 8 is two 4-byte floats per texture coordinate.
    GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
    
    GLES20.glEnableVertexAttribArray(this.positionHandle);
    GLES20.glEnableVertexAttribArray(this.texCoordHandle);
    
    // Draws vertexCount vertices as independent triangles, every 3 consecutive vertices forming
    // one triangle.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.vertexCount);
  }
  
  /**
   * Returns 12 floats (6 vertices, two triangles) per grid cell, laid out to line up with
   * buildSphere's vertex order; it is called with 60 slices and 30 stacks, giving 21600 floats.
   */
  public float[] buildTexCoords(int slices, int stacks)
  {
    float[] result = new float[slices * stacks * 6 * 2];
    
    float span = 1.0F / slices;
    
    float Tspan = 1.0F / stacks;
    int counter = 0;
    
    // The outer loop runs over stacks (latitude bands) and the inner one over slices, the same
    // nesting as the alph and beta loops in buildSphere.
    for (int slice = 0; slice < stacks; slice++)
    {
      for (int i = 0; i < slices; i++)
      {
        // u starts at 1 and falls by 1/slices per cell, while v grows by 1/stacks per band; with
        // 60 slices the first cell spans u from 1.0 to about 0.9833.
        float left = 1.0F - i * span;
        float right = left - span;
        float top = slice * Tspan;
        float bottom = top + Tspan;
        
        // Corners (left, top), (right, top), (left, bottom) pair with the vertices p0, p3 and p1
        // that buildSphere emits first.
        result[(counter++)] = left;
        result[(counter++)] = top;
        result[(counter++)] = right;
        result[(counter++)] = top;
        result[(counter++)] = left;
        result[(counter++)] = bottom;
        
        // The second triangle (left, bottom), (right, top), (right, bottom) pairs with p1, p3 and
        // p2.
        result[(counter++)] = left;
        result[(counter++)] = bottom;
        result[(counter++)] = right;
        result[(counter++)] = top;
        result[(counter++)] = right;
        result[(counter++)] = bottom;
      }
    }
    return result;
  }
  
  /**
   * Creates a new GL texture for one plane, fills it from data as a width x height single-channel
   * image and returns its name; textureId selects the slot, 1 for Y, 2 for U and 3 for V.
   */
  private int uploadTexture(int textureId, byte[] data, int width, int height)
  {
    long startTime = System.currentTimeMillis();
    
    // Maps the 1-based slot number onto array index 0 to 2.
    int index = textureId - 1;
    // All three name buffers are allocated on the first upload, so checking slot 0 alone covers
    // the others.
    if (this.textureIdBuffers[0] == null)
    {
      this.textureIdBuffers[0] = IntBuffer.allocate(1);
      this.textureIdBuffers[1] = IntBuffer.allocate(1);
      this.textureIdBuffers[2] = IntBuffer.allocate(1);
    }
    // clear() resets position to 0, so get() reads the name just generated; without it the
    // position left at 1 by the last get() would make get() underflow.
    this.textureIdBuffers[index].clear();
    GLES20.glGenTextures(1, this.textureIdBuffers[index]);
    int nTextureId = this.textureIdBuffers[index].get();
    
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, nTextureId);
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    // The direct buffer is reused while the plane's byte length stays the same, avoiding an
    // allocation on every frame.
    if ((this.pixelBuffers[index] == null) || (this.pixelBufferSizes[index] != data.length)) {
      try
      {
        this.pixelBuffers[index] = ByteBuffer.allocateDirect(data.length);
        this.pixelBuffers[index].order(ByteOrder.nativeOrder());
      }
      catch (Exception e)
      {
        TVKLog.info("MediaPlayerMgr[TVKVrSphere420P.java]", "TCGLDisplayV2 allocate error: " + e.toString());
        // Rethrown so that drawViewport's catch logs it and skips the draw.
        throw e;
      }
    }
    this.pixelBufferSizes[index] = data.length;
    // put starts at position 0, which is either a new buffer or the position reset by the previous
    // call. position(0) then lets glTexImage2D read from the first byte.
    this.pixelBuffers[index].put(data);
    this.pixelBuffers[index].position(0);
    

    long completeTime1 = System.currentTimeMillis();
    // GL_LUMINANCE stores one byte per texel, so data must hold at least width * height bytes; the
    // shader reads the value from the .r channel.
    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, this.pixelBuffers[index]);
    

    long completeTime = System.currentTimeMillis();
    
    // Logs the total time of this upload and, separately, the time spent in glTexImage2D alone.
    TVKLog.info("MediaPlayerMgr[TVKVrSphere420P.java]", String.format("%d x %d, textureYUV takes %d ms, glTexImage2D takes %d ms", new Object[] { Integer.valueOf(width), Integer.valueOf(height), Long.valueOf(completeTime - startTime), Long.valueOf(completeTime - completeTime1) }));
    


    return nTextureId;
  }
  
  /**
   * Reads one pending GL error, turns it into a label and appends op to it.
   */
  private String checkGlError(String op)
  {
    int error = GLES20.glGetError();
    String result = "Render No ERROR";
    // 0, 1280, 1281, 1282 and 1285 are the GL codes for no error, invalid enum, invalid value,
    // invalid operation and out of memory.
    if (error == 0) {
      result = "Render No ERROR";
    } else if (error == 1280) {
      result = "Render ERROR INVALID_ENUM";
    } else if (error == 1281) {
      result = "Render ERROR INVALID_VALUE";
    } else if (error == 1282) {
      result = "Render ERROR INVALID_OPERATION";
    } else if (error == 1285) {
      result = "Render ERROR OUT_OF_MEMORY";
    } else {
      result = "Unknown ERROR";
    }
    return result + op;
  }
  
  /**
   * Builds a triangle list over a 6-degree latitude/longitude grid: 30 bands (alph from 90 down to
   * -84) times 60 steps (beta from 360 down to 6), with 6 vertices per cell.
   */
  public void buildSphere(float r)
  {
    ArrayList vertexList = new ArrayList();
    for (float alph = 90.0F; alph > -90.0F; alph -= 6.0F) {
      for (float beta = 360.0F; beta > 0.0F; beta -= 6.0F)
      {
        // p0 is at (alph, beta), p1 one band lower, p2 one band lower and one step on, and p3 on
        // the same band one step on; each cell becomes triangles p0-p3-p1 and p1-p3-p2.
        float p0_x = (float)(1 * r * Math.cos(Math.toRadians(alph)) * Math.cos(Math.toRadians(beta)));
        float p0_y = (float)(1 * r * Math.cos(Math.toRadians(alph)) * Math.sin(Math.toRadians(beta)));
        float p0_z = (float)(1 * r * Math.sin(Math.toRadians(alph)));
        
        float p1_x = (float)(r * Math.cos(Math.toRadians(alph - 6.0F)) * Math.cos(Math.toRadians(beta)));
        float p1_y = (float)(r * Math.cos(Math.toRadians(alph - 6.0F)) * Math.sin(Math.toRadians(beta)));
        float p1_z = (float)(r * Math.sin(Math.toRadians(alph - 6.0F)));
        
        float p2_x = (float)(r * Math.cos(Math.toRadians(alph - 6.0F)) * Math.cos(Math.toRadians(beta - 6.0F)));
        float p2_y = (float)(r * Math.cos(Math.toRadians(alph - 6.0F)) * Math.sin(Math.toRadians(beta - 6.0F)));
        float p2_z = (float)(r * Math.sin(Math.toRadians(alph - 6.0F)));
        
        float p3_x = (float)(r * Math.cos(Math.toRadians(alph)) * Math.cos(Math.toRadians(beta - 6.0F)));
        float p3_y = (float)(r * Math.cos(Math.toRadians(alph)) * Math.sin(Math.toRadians(beta - 6.0F)));
        float p3_z = (float)(r * Math.sin(Math.toRadians(alph)));
        
        // each vertex is stored as (x, z, y) so that the poles lie on the y axis
        vertexList.add(Float.valueOf(p0_x));
        vertexList.add(Float.valueOf(p0_z));
        vertexList.add(Float.valueOf(p0_y));
        vertexList.add(Float.valueOf(p3_x));
        vertexList.add(Float.valueOf(p3_z));
        vertexList.add(Float.valueOf(p3_y));
        vertexList.add(Float.valueOf(p1_x));
        vertexList.add(Float.valueOf(p1_z));
        vertexList.add(Float.valueOf(p1_y));
        
        vertexList.add(Float.valueOf(p1_x));
        vertexList.add(Float.valueOf(p1_z));
        vertexList.add(Float.valueOf(p1_y));
        vertexList.add(Float.valueOf(p3_x));
        vertexList.add(Float.valueOf(p3_z));
        vertexList.add(Float.valueOf(p3_y));
        vertexList.add(Float.valueOf(p2_x));
        vertexList.add(Float.valueOf(p2_z));
        vertexList.add(Float.valueOf(p2_y));
      }
    }
    // Three floats per vertex, so 30 * 60 * 6 = 10800 vertices.
    this.vertexCount = (vertexList.size() / 3);
    float[] vertex = new float[this.vertexCount * 3];
    for (int i = 0; i < vertexList.size(); i++) {
      vertex[i] = ((Float)vertexList.get(i)).floatValue();
    }
    // Four bytes per float, in native byte order as GL expects for client-side arrays.
    ByteBuffer vbb = ByteBuffer.allocateDirect(vertex.length * 4);
    vbb.order(ByteOrder.nativeOrder());
    this.vertexBuffer = vbb.asFloatBuffer();
    this.vertexBuffer.put(vertex);
    this.vertexBuffer.position(0);
    
    // 60 slices and 30 stacks match the 60 beta steps and 30 alph bands, so the texture
    // coordinates line up one-to-one with the vertices.
    float[] texCoord = buildTexCoords(60, 30);
    ByteBuffer bb2 = ByteBuffer.allocateDirect(texCoord.length * 4);
    bb2.order(ByteOrder.nativeOrder());
    this.texCoordBuffer = bb2.asFloatBuffer();
    this.texCoordBuffer.put(texCoord);
    this.texCoordBuffer.position(0);
  }
  
  /**
   * Compiles the YUV program, looks up its attribute and uniform locations and logs the first
   * pending GL error.
   */
  public void initShader()
  {
    String vertexShaderCode = "attribute vec3 position;\nattribute mediump vec2 textureCoordinate;\nvarying mediump vec2 coordinate;\nuniform mat4 transformMatrix;\nvoid main()\n{\n   gl_Position = transformMatrix * vec4(position, 1); \n   coordinate = textureCoordinate; \n}\n";
    
    // GLSL mat3 fills columns first, so with U and V shifted by -0.5 this computes R = Y + 1.402V,
    // G = Y - 0.34414U - 0.71414V and B = Y + 1.772U; for example Y=0.5 with U and V at 0.5 gives
    // gray 0.5.
    String fragmentShaderCode = "precision highp float;\nuniform sampler2D SamplerY;\nuniform sampler2D SamplerU;\nuniform sampler2D SamplerV;\nvarying highp vec2 coordinate;\nvoid main()\n{\n    highp vec3 yuv;\n    highp vec3 rgb;\n    yuv.x = texture2D(SamplerY, coordinate).r;    \n    yuv.y = texture2D(SamplerU, coordinate).r-0.5;    \n    yuv.z = texture2D(SamplerV, coordinate).r-0.5 ;    \n    rgb = mat3(      1,       1,      1,\n               \t\t0, \t\t-.34414, 1.772,\n               \t\t1.402, \t-.71414, 0) * yuv;    \n    gl_FragColor = vec4(rgb, 1);\n}\n";
    

    this.programId = ShaderHelper.createProgram(vertexShaderCode, fragmentShaderCode);
    this.positionHandle = GLES20.glGetAttribLocation(this.programId, "position");
    this.texCoordHandle = GLES20.glGetAttribLocation(this.programId, "textureCoordinate");
    this.samplerYHandle = GLES20.glGetUniformLocation(this.programId, "SamplerY");
    this.samplerUHandle = GLES20.glGetUniformLocation(this.programId, "SamplerU");
    this.samplerVHandle = GLES20.glGetUniformLocation(this.programId, "SamplerV");
    this.matrixHandle = GLES20.glGetUniformLocation(this.programId, "transformMatrix");
    // The same arrays are enabled again in drawViewport before each draw.
    GLES20.glEnableVertexAttribArray(this.positionHandle);
    GLES20.glEnableVertexAttribArray(this.texCoordHandle);
    
    // Only a single error code is read, so an earlier error can hide a later one.
    String glError = checkGlError(" in initShader");
    TVKLog.info("MediaPlayerMgr[TVKVrSphere420P.java]", glError);
  }
}
