/*
 * Draws a full-screen quad sampled from an external OES texture that the filter creates itself.
 * The constructor fills its vertex and texture-coordinate buffers once, with the orientation
 * chosen by FilterConstants.mode, and then calls init. init builds the program, generates and
 * configures the texture, and passes its id to the listener. onDraw binds that texture and draws
 * with the filter's own buffers, so the texture id and geometry the caller passes are not drawn
 * from.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.FilterConstants;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.render.VideoDataRender;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.GlErrorChecker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class PassThroughScaleFilter extends BaseGlFilter
{

    // texture type is TEXTURE_EXTERNAL_OES
    static final float VERTICES_NORMAL[] = { -1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F };
    /**
     * Corners in triangle-strip order as x,y pairs, each a quarter turn from VERTICES_NORMAL; for
     * example, (-1,-1) becomes (1,-1).
     */
    static final float VERTICES_ROTATED[] = { 1.0F, -1.0F, 1.0F, 1.0F, -1.0F, -1.0F, -1.0F, 1.0F };
    /**
     * Each corner of VERTICES_NORMAL negated, which is a half turn: (-1,-1) becomes (1,1).
     */
    static final float VERTICES_FLIPPED[] = { 1.0F, 1.0F, -1.0F, 1.0F, 1.0F, -1.0F, -1.0F, -1.0F };
    public static final float[] TEXTURE_COORDS_NORMAL = new float[] { 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F };
    /**
     * The u and v of each TEXTURE_COORDS_NORMAL pair swapped, so (1,0) becomes (0,1).
     */
    public static final float[] TEXTURE_COORDS_ROTATED = new float[] { 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F };
    /**
     * v replaced by 1 − v, so (0,0) becomes (0,1).
     */
    public static final float[] TEXTURE_COORDS_FLIPPED = new float[] { 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F };
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    private boolean initialized = false;
    private int texCoordLocation;
    private int positionLocation;
    private int textureId;
    private int program;
    private VideoDataRender.FrameListener listener;
    private ParamsProvider provider;
    private int height;
    private int width;
    private int halfWidth;
    private float[] texCoordArray = new float[] { 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.5F, 0.0F, 0.0F, 1.0F, 0.5F, 1.0F, 0.0F, 1.0F };

    @Override
    public void onOutputSizeChanged(int width, int height)
    {
        this.width = width;
        this.height = height;
        // Integer division, so a width of 1081 gives 540.
        this.halfWidth = (this.width / 2);
    }

    @Override
    public void init()
    {
        // The constructor already runs init, and without this guard a repeat call would create a
        // second program and texture.
        if (this.initialized)
            return;
        String vertexShader = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \n"
                + "varying vec2 textureCoordinate;\n \nvoid main()\n{\n"
                + "    gl_Position = position;\n    textureCoordinate = (inputTextureCoordinate).xy;\n}";
        String fragmentShader = "#extension GL_OES_EGL_image_external : require\nvarying highp vec2 textureCoordinate;\n \n"
                + "uniform samplerExternalOES inputImageTexture;\n \n"
                + "void main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";
        this.program = GlErrorChecker.createProgram(vertexShader, fragmentShader);
        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        this.textureId = textureIds[0];
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GlErrorChecker.getDebugMessage("glBindTexture");
        // set filtering on the external texture
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GlErrorChecker.getDebugMessage("glTexParameterf");
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        // The listener receives the id once, when the texture is created.
        if (this.listener != null)
            this.listener.onFrameReady(this.textureId);
        this.initialized = true;
        return;
    }

    @Override
    public void onDraw(int texId, int outputWidth, int outputHeight, FloatBuffer vertices, FloatBuffer textures)
    {
        GLES20.glUseProgram(this.program);
        if (!this.initialized)
            return;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GlErrorChecker.getDebugMessage("glBindTexture  OES");
        // The attribute pointers below use the buffers fixed at construction, not these arguments,
        // whose positions are only reset.
        vertices.position(0);
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        textures.position(0);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.textureBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        // Four vertices as a triangle strip cover the quad with two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
    }

    public PassThroughScaleFilter(float scaleRatio, VideoDataRender.FrameListener listener, ParamsProvider provider)
    {
        TVKLog.info("MediaPlayerMgr[NormalVideoFilter.java]",
                "TVKVrTextureSphere Construct, " + listener + "View type:" + provider);
        // Eight floats at four bytes each make 32 bytes, in native byte order as GL reads client
        // arrays.
        this.vertexBuffer = ByteBuffer.allocateDirect(VERTICES_NORMAL.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // set vertex position
        if (FilterConstants.mode == 1)
        {
            // Mode 1 pairs rotated vertices with normal texture coordinates. Mode 2 pairs flipped
            // vertices with rotated coordinates, and any other mode pairs normal vertices with
            // flipped coordinates.
            this.vertexBuffer.put(VERTICES_ROTATED).position(0);
        }
        else if (FilterConstants.mode == 2)
        {
            this.vertexBuffer.put(VERTICES_FLIPPED).position(0);
        }
        else
        {
            this.vertexBuffer.put(VERTICES_NORMAL).position(0);
        }
        // set texture position
        this.textureBuffer = ByteBuffer
                .allocateDirect(TEXTURE_COORDS_FLIPPED.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        if (FilterConstants.mode == 1)
        {
            this.textureBuffer.put(TEXTURE_COORDS_NORMAL).position(0);
        }
        else if (FilterConstants.mode == 2)
        {
            this.textureBuffer.put(TEXTURE_COORDS_ROTATED).position(0);
        }
        else
        {
            this.textureBuffer.put(TEXTURE_COORDS_FLIPPED).position(0);
        }
        this.listener = listener;
        this.initialized = false;
        this.provider = provider;
        // Issues GL calls, so the constructor needs a current GL context on the calling thread.
        init();
    }
}
