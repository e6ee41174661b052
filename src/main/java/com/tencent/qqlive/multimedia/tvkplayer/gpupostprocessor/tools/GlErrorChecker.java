/*
 * Small static GL helpers for the post-processor: building programs, reporting GL errors and
 * uploading bitmaps as 2D textures. All of them must run on a thread with the GL context current.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.gl.ShaderHelper;

/**
 * GL helpers of the post-processor: program building, error reporting and bitmap textures.
 */
public class GlErrorChecker {
    private static final String TAG = "MediaPlayerMgr[GlErrorChecker.java]";
    /**
     * Marks "no texture" both as the input asking loadTexture for a new texture and as its failure
     * result.
     */
    public static final int NO_TEXTURE = -1;

    /** @return the program id, or 0 when a shader does not compile or the program does not link */
    public static int createProgram(String vertexShader, String fragmentShader) {
        // All shader work is delegated to ShaderHelper.
        return ShaderHelper.createProgram(vertexShader, fragmentShader);
    }

    /**
     * Drains GL's error flags after op and logs each.
     *
     * @return the message of the last error, or null when GL reports none
     */
    public static String getDebugMessage(String op) {
        String message = null;
        int error;
        // glGetError returns and clears one flag per call, so looping drains them all. With two
        // errors, both are logged and the one read last is returned; error 1282 is logged as
        // "glError 0x502".
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            message = op + ": glError 0x" + Integer.toHexString(error);
            TVKLog.error(TAG, message);
        }
        return message;
    }

    /**
     * Uploads the bitmap into a new texture when usedTexId is NO_TEXTURE, else into usedTexId.
     *
     * @return the texture id, or NO_TEXTURE for a missing or recycled bitmap
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId) {
        if (bitmap == null || bitmap.isRecycled()) {
            return NO_TEXTURE;
        }
        int[] textures = new int[1];
        // The new-texture path sets linear filtering and edge clamping, then allocates storage at
        // the bitmap's size.
        if (usedTexId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            // Only overwrites existing storage, so usedTexId must already be at least the bitmap's
            // size in a matching format.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            textures[0] = usedTexId;
        }
        // Unbinding leaves no texture bound for unrelated GL calls that follow.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }
}
