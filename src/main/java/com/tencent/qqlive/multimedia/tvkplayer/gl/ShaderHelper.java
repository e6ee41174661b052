/*
 * Compiles a vertex and a fragment shader and links them into a program on the GL context current
 * on this thread. On failure it logs the driver's info log and returns 0, so callers test a single
 * value.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gl;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

/**
 * Compiles a vertex and a fragment shader and links them into a GL program.
 */
public class ShaderHelper
{
  private static final String TAG = "MediaPlayerMgr[ShaderHelper.java]";

  /**
   * @return the program id, or 0 when a shader does not compile or the program does not link
   */
  public static int createProgram(String vertexShaderCode, String fragmentShaderCode)
  {
    // Both shaders are compiled before either result is checked, so a failing vertex shader still
    // leads to the fragment compile and its log.
    int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
    int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
    if (vertexShader == 0 || fragmentShader == 0) {
      return 0;
    }
    int program = GLES20.glCreateProgram();
    if (program == 0) {
      return 0;
    }
    GLES20.glAttachShader(program, vertexShader);
    GLES20.glAttachShader(program, fragmentShader);
    GLES20.glLinkProgram(program);
    int[] status = new int[1];
    // A failed link shows only through GL_LINK_STATUS, not as an exception, and a failed program
    // is deleted before 0 is returned.
    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
    if (status[0] == 0) {
      TVKLog.error(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(program));
      GLES20.glDeleteProgram(program);
      return 0;
    }
    return program;
  }

  /**
   * Returns the shader id, or 0 when the shader can't be created or fails to compile; a failed
   * shader is deleted first.
   */
  public static int compileShader(int type, String code)
  {
    int shader = GLES20.glCreateShader(type);
    if (shader == 0) {
      return 0;
    }
    GLES20.glShaderSource(shader, code);
    GLES20.glCompileShader(shader);
    int[] status = new int[1];
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
    if (status[0] == 0) {
      TVKLog.error(TAG, "compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
      GLES20.glDeleteShader(shader);
      return 0;
    }
    return shader;
  }
}
