/*
 * Renders a half sphere textured from an external OES video texture, and optionally draws a stereo
 * sphere mesh over it. The constructor builds the mesh buffers, creates the shader program and the
 * texture, then passes the texture name to the listener so frames can be fed into it. onDraw sets
 * depth and blend state, binds the position and one of two texture-coordinate buffers according to
 * the mode, draws the indexed mesh, draws the optional mesh, and then turns depth and blend off
 * again.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vr.sphere;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.vr.gl.Canvas2;
import com.tencent.qqlive.multimedia.tvkplayer.vr.gl.ShaderProgram;
import com.tencent.qqlive.multimedia.tvkplayer.vr.render.VrVideoRender.TextureListener;
import com.tencent.qqlive.multimedia.tvkplayer.vrmode.ViewType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class VrTextureSphere180
  implements VrRenderer
{
  /**
   * Filled once by buildSphere; texCoordBuffer maps the mesh onto the right half of the texture
   * and uvBuffer onto the left half.
   */
  FloatBuffer vertexBuffer;
  FloatBuffer texCoordBuffer;
  FloatBuffer uvBuffer;
  ShortBuffer indexBuffer;
  /**
   * Receives the texture name once, when initTexture creates it.
   */
  private TextureListener textureListener;
  private int indexCount;
  private int textureId;
  /**
   * Non-null only when the config asks for 3D mode with a file name; it is drawn after the half
   * sphere in onDraw.
   */
  private VrSphereMesh stereoSphere;
  private ShaderProgram program;
  /**
   * Guards initTexture so the program and texture are created only once per instance.
   */
  private boolean initialized = false;
  
  /**
   * The mesh is built with a fixed radius of 18 and 60 steps in each direction. A GL context must
   * be current, since initTexture makes GL calls.
   */
  public VrTextureSphere180(float r, TextureListener textureListener, ViewType viewConfig)
  {
    TVKLog.info("MediaPlayerMgr[TVKVrTextureSphere180.java]", "TVKVrTextureSphere Construct, " + textureListener + "View type:" + viewConfig);
    this.textureListener = textureListener;
    buildSphere(18.0F, 60, 60);
    this.initialized = false;
    this.program = new ShaderProgram(0);
    initTexture();
    // Every link in the config chain is null-checked, then VR_MODE must equal "3D_MODE" and
    // FILE_NAME must be non-empty.
    if ((viewConfig != null) && (viewConfig.getConfig() != null) && (viewConfig.getConfig().getParams() != null) && (viewConfig.getConfig().getParams().containsKey("VR_MODE")) && (((String)viewConfig.getConfig().getParams().get("VR_MODE")).equals("3D_MODE")) && (!TextUtils.isEmpty((CharSequence)viewConfig.getConfig().getParams().get("FILE_NAME")))) {
      this.stereoSphere = new VrSphereMesh(1.0F, this.textureListener, viewConfig);
    } else {
      this.stereoSphere = null;
    }
  }
  
  /**
   * Nothing to do here, since onDraw receives the width and height for every frame.
   */
  @Override
  public void onSizeChanged(int w, int h) {}
  
  /**
   * Initializes the shader program, then generates one texture on unit 0 with linear
   * magnification, nearest minification and edge clamping.
   */
  public void initTexture()
  {
    if (this.initialized) {
      return;
    }
    this.initialized = true;
    this.program.init(TVKCommParams.getApplicationContext());
    
    int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    this.textureId = textures[0];
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    // An external OES target cannot be filled with glTexImage2D; its contents come from an outside
    // image source.
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
    checkGlError("glBindTexture");
    
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    
    checkGlError("glTexParameterf");
    // The listener may be null, in which case nobody is told the texture name.
    if (this.textureListener != null) {
      this.textureListener.onTextureCreated(this.textureId);
    }
  }
  
  /**
   * Logs and returns a label for the one GL error it reads; the callers here ignore the return
   * value.
   */
  private String checkGlError(String op)
  {
    int error = GLES20.glGetError();
    String result = "Render No ERROR in ";
    if (error == 0) {
      result = "Render No ERROR in ";
    } else if (error == 1280) {
      result = "Render ERROR INVALID_ENUM in ";
    } else if (error == 1281) {
      result = "Render ERROR INVALID_VALUE in ";
    } else if (error == 1282) {
      result = "Render ERROR INVALID_OPERATION in ";
    } else if (error == 1285) {
      result = "Render ERROR OUT_OF_MEMORY in ";
    } else {
      result = "Unknown ERROR in ";
    }
    TVKLog.info("MediaPlayerMgr[TVKVrTextureSphere180.java]", result + op);
    return result + op;
  }
  
  /**
   * mode 1 samples the left half of the texture, any other mode the right half.
   */
  @Override
  public void onDraw(Canvas2 canvas, int w, int h, int mode)
  {
    // Depth test and alpha blending are turned on only for this draw and switched off at the end
    // of the method.
    GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    GLES20.glEnable(GLES20.GL_BLEND);
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    canvas.setViewport(w, h);
    this.program.use();
    
    int positionHandle = this.program.getPositionHandle();
    GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
    GLES20.glEnableVertexAttribArray(positionHandle);
    
    int texHandle = this.program.getTexCoordHandle();
    // uvBuffer sends u into [0, 0.5] and texCoordBuffer into [0.5, 1]; v is the same in both.
    if (mode == 1) {
      GLES20.glVertexAttribPointer(texHandle, 2, GLES20.GL_FLOAT, false, 0, this.uvBuffer);
    } else {
      GLES20.glVertexAttribPointer(texHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
    }
    GLES20.glEnableVertexAttribArray(texHandle);
    
    canvas.useProgram(this.program);
    
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
    checkGlError("glBindTexture  OES");
    
    // Draws indexCount unsigned-short indices as triangles from the client-side index buffer.
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.indexCount, GLES20.GL_UNSIGNED_SHORT, this.indexBuffer);
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    // The optional mesh draws with depth test and blending still enabled, with the same canvas,
    // size and mode.
    if (this.stereoSphere != null) {
      this.stereoSphere.draw(canvas, w, h, mode);
    }
    // Turned off so that later drawing on this context does not inherit this state.
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    GLES20.glDisable(GLES20.GL_BLEND);
  }
  
  /**
   * Arrays are sized for (longSpan + 1) x (latitudeSpan + 1) vertices, but only 61 rows of 31
   * vertices (1891) are written for 60 x 60; the index math uses a row stride of latitudeSpan / 2
   * + 1.
   */
  private void buildSphere(float r, int longSpan, int latitudeSpan)
  {
    float longitudeSpeed = 1.0F / longSpan;
    float latitudeSpeed = 1.0F / latitudeSpan;
    
    float[] vertices = new float[(longSpan + 1) * (latitudeSpan + 1) * 3];
    float[] textureCoord = new float[(longSpan + 1) * (latitudeSpan + 1) * 2];
    float[] uvCoord = new float[(longSpan + 1) * (latitudeSpan + 1) * 2];
    short[] indices = new short[(longSpan + 1) * (latitudeSpan + 1) * 6];
    
    int verIndex = 0;
    int texIndex = 0;
    int i = 0;
    // only the half sphere between a quarter and three quarters of the latitude span is built
    for (i = 0; i < longSpan + 1; i++) {
      // With latitudeSpan 60, j runs from 15 to 45 inclusive, giving 31 vertices per row.
      for (int j = latitudeSpan / 4; j < latitudeSpan * 3 / 4 + 1; j++)
      {
        // rLon goes from pi/2 to 3pi/2 across j, and rLat from 0 to pi across i.
        double rLon = j * 6.2831855F * latitudeSpeed;
        float rLat = 3.1415927F * i * longitudeSpeed;
        float texX = (float)(Math.cos(rLon) * Math.sin(rLat));
        // -sin(rLat - pi/2) equals cos(rLat), so y is r at i = 0 and -r at i = longSpan; since
        // cos(rLon) is never positive here, x is never positive.
        float texY = -(float)Math.sin(rLat - 1.5707964F);
        float texZ = (float)(Math.sin(rLon) * Math.sin(rLat));
        if ((j >= latitudeSpan / 4) && (j <= latitudeSpan * 3 / 4))
        {
          // offset runs from 0 to 0.5; for example j = 30 gives 0.25, so u is 0.75 in
          // texCoordBuffer and 0.25 in uvBuffer at the vertex (-r sin(rLat), r cos(rLat), 0).
          float offset = (j - latitudeSpan / 4) * latitudeSpeed;
          textureCoord[texIndex] = (0.5F + offset);
          uvCoord[(texIndex++)] = offset;
          // Java evaluates the uvCoord index before the right side's texIndex++, so both arrays
          // receive v = i / longSpan at the same position.
          uvCoord[texIndex] = (textureCoord[(texIndex++)] = i * longitudeSpeed);
        }
        else
        {
          textureCoord[texIndex] = 0.5F;
          uvCoord[(texIndex++)] = 0.0F;
          textureCoord[texIndex] = 0.5F;
          uvCoord[(texIndex++)] = 0.0F;
        }
        vertices[(verIndex++)] = (r * texX);
        vertices[(verIndex++)] = (r * texY);
        vertices[(verIndex++)] = (r * texZ);
      }
    }
    i = 0;
    // Fills 60 x 30 quads with 6 indices each, 10800 entries in total; the largest index is 60 *
    // 31 + 30 = 1890, which fits in a short.
    for (int m = 0; m < longSpan; m++)
    {
      for (int n = 0; n < latitudeSpan / 2; n++)
      {
        // For the quad with corners a=(m,n), b=(m+1,n), c=(m,n+1) and d=(m+1,n+1), the triangles
        // are a-b-c and c-b-d.
        indices[(i++)] = ((short)(m * (latitudeSpan / 2 + 1) + n));
        indices[(i++)] = ((short)((m + 1) * (latitudeSpan / 2 + 1) + n));
        indices[(i++)] = ((short)(m * (latitudeSpan / 2 + 1) + (n + 1)));
        indices[(i++)] = ((short)(m * (latitudeSpan / 2 + 1) + (n + 1)));
        indices[(i++)] = ((short)((m + 1) * (latitudeSpan / 2 + 1) + n));
        indices[(i++)] = ((short)((m + 1) * (latitudeSpan / 2 + 1) + (n + 1)));
      }
    }
    ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
    vertexByteBuffer.order(ByteOrder.nativeOrder());
    this.vertexBuffer = vertexByteBuffer.asFloatBuffer();
    this.vertexBuffer.put(vertices);
    this.vertexBuffer.position(0);
    
    ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect(textureCoord.length * 4);
    textureByteBuffer.order(ByteOrder.nativeOrder());
    this.texCoordBuffer = textureByteBuffer.asFloatBuffer();
    this.texCoordBuffer.put(textureCoord);
    this.texCoordBuffer.position(0);
    
    ByteBuffer uvByteBuffer = ByteBuffer.allocateDirect(uvCoord.length * 4);
    uvByteBuffer.order(ByteOrder.nativeOrder());
    this.uvBuffer = uvByteBuffer.asFloatBuffer();
    this.uvBuffer.put(uvCoord);
    this.uvBuffer.position(0);
    
    ByteBuffer indicesByteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
    indicesByteBuffer.order(ByteOrder.nativeOrder());
    this.indexBuffer = indicesByteBuffer.asShortBuffer();
    this.indexBuffer.put(indices);
    this.indexBuffer.position(0);
    // indexCount is the full array length (22326 for 60 x 60), not just the 10800 entries the loop
    // wrote.
    this.indexCount = indices.length;
  }
}
