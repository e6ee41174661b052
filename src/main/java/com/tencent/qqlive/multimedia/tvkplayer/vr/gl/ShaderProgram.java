/*
 * Compiles one vertex shader with a fragment shader picked by type, then caches the attribute and
 * uniform locations that drawers feed each frame. The vertex shader multiplies each position by
 * uMVPMatrix and passes the texture coordinate through. Both fragment shaders only sample
 * sTexture.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vr.gl;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkplayer.gl.ShaderHelper;

/**
 * The shader pair the sphere drawers use: type 0 samples an external (video) texture, type 1 a
 * plain 2D texture. Both take a position, a texture coordinate and one MVP matrix.
 */
public class ShaderProgram
{
  private static final String VERTEX_SHADER =
      "uniform mat4 uMVPMatrix;\n"
      + "attribute vec4 aPosition;\n"
      + "attribute vec2 aTexCoord;\n"
      + "varying vec2 vTexCoord;\n"
      + "void main() {\n"
      + "  gl_Position = uMVPMatrix * aPosition;\n"
      + "  vTexCoord = aTexCoord;\n"
      + "}\n";
  /**
   * The extension directive has to come before the precision line and any other code, or external
   * samplers fail to compile.
   */
  private static final String FRAGMENT_SHADER_OES =
      "#extension GL_OES_EGL_image_external : require\n"
      + "precision mediump float;\n"
      + "uniform samplerExternalOES sTexture;\n"
      + "varying vec2 vTexCoord;\n"
      + "void main() {\n"
      + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
      + "}\n";
  private static final String FRAGMENT_SHADER_2D =
      "precision mediump float;\n"
      + "uniform sampler2D sTexture;\n"
      + "varying vec2 vTexCoord;\n"
      + "void main() {\n"
      + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
      + "}\n";

  /**
   * Only 0 selects the external-texture shader; any other value, not just 1, gets the 2D one.
   */
  private final int type;
  /**
   * Stays 0 until init runs, like the handles below, and glUseProgram(0) binds no program.
   */
  private int programId;
  private int positionHandle;
  private int texCoordHandle;
  private int mvpMatrixHandle;

  public ShaderProgram(int type)
  {
    this.type = type;
  }

  /**
   * Builds the program; needs the GL context current on the calling thread.
   */
  public void init(Context context)
  {
    this.programId = ShaderHelper.createProgram(VERTEX_SHADER, this.type == 0 ? FRAGMENT_SHADER_OES : FRAGMENT_SHADER_2D);
    // GL gives -1 for a name the linked program does not use. These names match the shader sources
    // above, so a rename must change both places.
    this.positionHandle = GLES20.glGetAttribLocation(this.programId, "aPosition");
    this.texCoordHandle = GLES20.glGetAttribLocation(this.programId, "aTexCoord");
    this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.programId, "uMVPMatrix");
  }

  public void use()
  {
    GLES20.glUseProgram(this.programId);
  }

  public int getPositionHandle()
  {
    return this.positionHandle;
  }

  public int getTexCoordHandle()
  {
    return this.texCoordHandle;
  }

  public int getMVPMatrixHandle()
  {
    return this.mvpMatrixHandle;
  }
}
