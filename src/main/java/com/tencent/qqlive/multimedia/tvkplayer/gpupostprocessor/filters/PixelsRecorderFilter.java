/*
 * Draws the input texture unchanged and, while its params are enabled, copies each drawn frame
 * back to memory for a FrameRecorder. Readback alternates two pixel buffers. Each frame is read
 * into one while the other, filled on the previous frame, is mapped and passed on, so frames
 * arrive one draw late with the time they were read. onOutputSizeChanged sizes the buffers and
 * restarts recording, which resets the indices, and onDestroy stops recording and frees them.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.GlErrorChecker;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.GlGeometry;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.GLES3Util;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.FrameRecorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class PixelsRecorderFilter extends BaseGlFilter
{
    private int matrixLocation;

    private float[] transformMatrix;

    /**
     * Holds two buffer names, or null when none exist; setupPbos and releasePbos use null to
     * decide whether to create or delete them.
     */
    private IntBuffer pboIds;

    private final FloatBuffer textureBuffer;

    private FrameRecorder recorder;

    private boolean recording;

    private long timestamp;

    /**
     * True until the first readback after a start, when no buffer yet holds a finished frame.
     */
    private boolean firstFrame;

    /**
     * Bytes per buffer, rowBytes × height. For 1280 × 720 that is 5120 × 720 = 3,686,400.
     */
    private int bufferSize;

    private int rowBytes;

    /**
     * startRecording sets this to 1 and writeIndex to 0, and each swap toggles both, so they
     * always point at different buffers.
     */
    private int readIndex;

    private int writeIndex;

    private final int bytesPerPixel = 4;

    private boolean sizeSet = false;

    // reads the frame into one PBO while the other one, filled on the previous frame, is mapped
    private void readPixels()
    {
        GLES30.glBindBuffer(35051, this.pboIds.get(this.writeIndex));
        // The row width passed is rowBytes / 4, which is the pixel width given to setupPbos.
        GLES3Util.glReadPixels(0, 0, this.rowBytes / 4, this.outputHeight, 6408, 5121);
        if (this.firstFrame == true)
        {
            // Nothing to deliver yet; the swap makes the buffer just written the one mapped on the
            // next call.
            swapPboIndices();
            this.firstFrame = false;
        }
        else
        {
            GLES30.glBindBuffer(35051, this.pboIds.get(this.readIndex));
            // Maps bufferSize bytes of the buffer written on the previous call. The view is valid
            // only until the unmap below, so the recorder has to use it within onFrame.
            ByteBuffer pixels = (ByteBuffer) GLES30.glMapBufferRange(35051, 0, this.bufferSize, 1);
            if (this.recorder != null)
                this.recorder.onFrame(pixels, this.outputWidth, this.outputHeight, 4, this.rowBytes, this.timestamp);
            GLES30.glUnmapBuffer(35051);
            swapPboIndices();
        }
        // the time of the frame just read, handed out with it on the next call
        this.timestamp = System.currentTimeMillis();

    }

    private void swapPboIndices()
    {
        GLES30.glBindBuffer(35051, 0);
        this.writeIndex = ((1 + this.writeIndex) % 2);
        this.readIndex = ((1 + this.readIndex) % 2);
    }

    private void releasePbos()
    {
        if (this.pboIds != null)
        {
            GLES30.glDeleteBuffers(2, this.pboIds);
            this.pboIds = null;
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height)
    {
        // Runs before the fields change, because setupPbos compares the new size with the stored
        // outputWidth and outputHeight.
        setupPbos(width, height);
        this.outputWidth = width;
        outputHeight = height;
        sizeSet = true;
    }

    public void setupPbos(int width, int height)
    {
        // If the size is unchanged and buffers exist, the next check returns and recording is left
        // as it is. A new size frees the old pair first.
        if ((this.pboIds != null) && ((this.outputWidth != width) || (this.outputHeight != height)))
            releasePbos();
        if (this.pboIds != null)
            return;
        this.rowBytes = (4 * width);
        this.bufferSize = (this.rowBytes * height);
        this.pboIds = IntBuffer.allocate(2);
        GLES30.glGenBuffers(2, this.pboIds);
        GLES30.glBindBuffer(35051, this.pboIds.get(0));
        GLES30.glBufferData(35051, this.bufferSize, null, 35045);
        GLES30.glBindBuffer(35051, this.pboIds.get(1));
        GLES30.glBufferData(35051, this.bufferSize, null, 35045);
        GLES30.glBindBuffer(35051, 0);
        // Stop then start resets firstFrame and both indices for the new buffers. Because stop
        // drops the recorder, start creates a fresh one.
        stopRecording();
        startRecording();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        TVKLog.info("MediaPlayerMgr[PixelsRecorderFilter.java]", "onDestory PixelsRecorderFilter");
        // Recording stops before the buffers it reads from are deleted.
        stopRecording();
        releasePbos();
    }

    @Override
    protected void onPostDraw()
    {
        // Runs after the draw call in onDraw, so the frame read is the one just drawn.
        if (this.paramsProvider.getParams().isEnabled() == false)
            return;
        readPixels();
    }

    public void startRecording()
    {
        if (this.recording == true)
        {
            return;
        }
        this.recording = true;
        this.firstFrame = true;
        this.writeIndex = 0;
        this.readIndex = 1;
        if (this.recorder == null)
        {
            this.recorder = new FrameRecorder();
            if ((this.paramsProvider != null) && (this.paramsProvider.getParams() != null) && (this.paramsProvider.getParams().getSettings() != null))
                this.recorder.setListener(this.paramsProvider.getParams().getSettings());
        }
        this.recorder.start();
    }

    public void stopRecording()
    {
        if (this.recording == false)
        {
            return;
        }
        // The recorder is released and dropped. It is created again when recording starts.
        this.recording = false;
        this.recorder.stop();
        this.recorder = null;
    }

    public void setTransformMatrix(float[] matrix)
    {
        this.transformMatrix = matrix;
        setUniformMatrix4f(this.matrixLocation, this.transformMatrix);
    }

    @Override
    public void onDraw(int textureId, int width, int height, FloatBuffer vertexData, FloatBuffer textureData)
    {
        if (!this.isInitialized)
        {
            return;
        }

        // readPixels uses this height for its row count and passes this size to the recorder,
        // while the buffers keep the size from setupPbos.
        this.outputWidth = width;
        outputHeight = height;

        GLES20.glUseProgram(this.programId);
        runPendingTasks();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.uniformTexture, 0);
        GlErrorChecker.getDebugMessage("glBindTexture");

        // Enable a handle to the triangle vertices
        vertexData.position(0);
        GLES20.glVertexAttribPointer(this.attribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexData);
        GLES20.glEnableVertexAttribArray(this.attribPosition);

        // Prepare the texture coordinate data
        this.textureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, this.textureBuffer);
        GLES20.glEnableVertexAttribArray(this.attribTextureCoordinate);

        onDrawPrepare();

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        onPostDraw();

        GLES20.glDisableVertexAttribArray(this.attribPosition);
        GLES20.glDisableVertexAttribArray(this.attribTextureCoordinate);
    }

    /**
     * Left empty, so the parent's per-draw preparation does not run for this filter.
     */
    @Override
    protected void onDrawPrepare()
    {
    }

    @Override
    protected void onInit()
    {
        super.onInit();
        // Read column by column, the matrix maps x to 1 − x and keeps y, so 0.25 becomes 0.75.
        this.transformMatrix = new float[] { -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f };
        this.matrixLocation = GLES20.glGetUniformLocation(getProgram(), "stMatrix");
        setTransformMatrix(this.transformMatrix);
    }

    public PixelsRecorderFilter(ParamsProvider provider)
    {
        TVKLog.info("MediaPlayerMgr[PixelsRecorderFilter.java]", "View type:" + provider);
        this.paramsProvider = provider;

        String vertexShader = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \n"
                + "uniform mat4 stMatrix;"
                + "varying vec2 textureCoordinate;\n \nvoid main()\n{\n"
                + "    gl_Position = position;\n    textureCoordinate = (inputTextureCoordinate).xy;\n}";
        String fragmentShader = "precision highp float;\n\nvarying vec2 textureCoordinate;\n\nuniform sampler2D inputImageTexture;\n\nconst highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\n\n"
                + "void main()\n{\n  lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n  float luminance = dot(textureColor.rgb, W);\n\n  gl_FragColor = textureColor;\n}";
        setShaders(vertexShader, fragmentShader);
        // Created here so the listener can be attached; stopRecording later drops it and
        // startRecording makes a new one.
        this.recorder = new FrameRecorder();

        if ((this.paramsProvider != null) && (this.paramsProvider.getParams() != null) && (this.paramsProvider.getParams().getSettings() != null))
        {
            this.recorder.setListener(this.paramsProvider.getParams().getSettings());
            TVKLog.info("MediaPlayerMgr[PixelsRecorderFilter.java]", "PixelsRecorderFilter set RecordListener success");
        }

        // set texture coordinate position
        float[] textureCoords = GlGeometry.getTextureCoords(Rotation.NORMAL, false, false);
        // Built once from unrotated, unflipped coordinates, and onDraw always draws with these
        // instead of textureData.
        this.textureBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((FloatBuffer) this.textureBuffer.put(textureCoords)).position(0);
    }
}
