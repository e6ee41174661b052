/*
 * Draws a texture over a 4-vertex triangle strip with a program that is built lazily. Uniform
 * setters never touch GL directly: they queue a task under a lock, and onDraw runs the queue after
 * glUseProgram, so they may be called from any thread and before init. Subclasses swap shaders
 * with setShaders before init, extend onInit to fetch more locations, and hook onDrawPrepare,
 * onPostDraw and onDestroy. destroy deletes the program and clears the flag, so a later init
 * builds again.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.GlErrorChecker;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * One GL program drawing a 2D input texture over a 4-vertex strip. The program is built on the GL
 * thread at the filter's first size (onSizeChanged) or at init(); uniform values set before then
 * are queued and uploaded at the next draw.
 */
public abstract class BaseGlFilter {
    private static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n}";
    private static final String FRAGMENT_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\nvoid main()\n{\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    /**
     * Uniform uploads waiting for the next draw, guarded by their own monitor because setters and
     * the GL thread may differ.
     */
    private final LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();
    private String vertexShader = VERTEX_SHADER;
    private String fragmentShader = FRAGMENT_SHADER;
    protected ParamsProvider paramsProvider;
    protected int programId;
    protected int attribPosition;
    protected int attribTextureCoordinate;
    protected int uniformTexture;
    protected int outputWidth;
    protected int outputHeight;
    protected boolean isInitialized;

    /**
     * Takes effect only if called before init; after that the built program keeps the old shaders
     * until destroy and a new init.
     */
    protected void setShaders(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public int getProgram() {
        return programId;
    }

    /** Builds the program once; needs the GL context current on the calling thread. */
    public void init() {
        // Second and later calls return at once, which is why onSizeChanged can call init on every
        // size change.
        if (isInitialized) {
            return;
        }
        programId = GlErrorChecker.createProgram(vertexShader, fragmentShader);
        onInit();
        // The flag is set after onInit, so subclass location lookups happen once per build.
        isInitialized = true;
    }

    protected void onInit() {
        attribPosition = GLES20.glGetAttribLocation(programId, "position");
        attribTextureCoordinate = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        uniformTexture = GLES20.glGetUniformLocation(programId, "inputImageTexture");
    }

    /** On the GL thread: builds the program if not yet built, then takes the new output size. */
    public void onSizeChanged(int width, int height) {
        init();
        onOutputSizeChanged(width, height);
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * Clears the flag and runs onDestroy even when the program was never built.
     */
    public void destroy() {
        if (isInitialized) {
            GLES20.glDeleteProgram(programId);
        }
        isInitialized = false;
        onDestroy();
    }

    protected void onDestroy() {
    }

    protected void onDrawPrepare() {
    }

    protected void onPostDraw() {
    }

    public void onDraw(int textureId, int width, int height, FloatBuffer vertices, FloatBuffer texCoords) {
        // Draws nothing until init has run, and queued uniform tasks stay queued until then.
        if (!isInitialized) {
            return;
        }
        GLES20.glUseProgram(programId);
        // The queue runs only after glUseProgram, because glUniform writes to the program in use;
        // run any earlier and the values would land on another program.
        runPendingTasks();
        // Rewinding lets the same buffers serve every frame; each vertex is two floats, so the
        // four vertices need eight.
        vertices.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(attribPosition);
        texCoords.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler reads texture unit 0, the unit made active above.
        GLES20.glUniform1i(uniformTexture, 0);
        onDrawPrepare();
        // Four vertices drawn as a strip make two triangles, which form a full quad when they are
        // the corners.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        onPostDraw();
        // Attribute arrays and the texture binding are reset, so the next filter drawn does not
        // inherit them.
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Runs the uniform uploads queued since the last draw; the program must be in use. */
    protected void runPendingTasks() {
        synchronized (pendingTasks) {
            // Tasks run first in, first out, so the last value queued for a location wins; e.g.
            // setFloat(loc, 0.5f) then setFloat(loc, 1.0f) leaves 1.0.
            while (!pendingTasks.isEmpty()) {
                pendingTasks.removeFirst().run();
            }
        }
    }

    private void runOnDraw(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(task);
        }
    }

    /**
     * The location and value are captured now and uploaded at the next draw.
     */
    protected void setFloat(final int location, final float value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, value);
            }
        });
    }

    /**
     * The task keeps a reference to the array, not a copy, so changes made to it before the draw
     * alter what is uploaded.
     */
    protected void setUniformMatrix3f(final int location, final float[] matrix) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix3fv(location, 1, false, matrix, 0);
            }
        });
    }

    protected void setUniformMatrix4f(final int location, final float[] matrix) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
            }
        });
    }
}
