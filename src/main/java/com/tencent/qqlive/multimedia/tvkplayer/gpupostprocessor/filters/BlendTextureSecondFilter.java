/*
 * Builds a filter whose fragment shader comes from the caller and whose vertex shader works out
 * nine sample coordinates per vertex: the centre and eight neighbours one texel away. The texel
 * size is derived from the output size and goes through the base class's queued setters, so it
 * reaches the shader at the next draw.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;

/**
 * Base of filters whose fragment shader reads the 3x3 neighbourhood of each pixel: the vertex stage
 * hands it the centre coordinate and the eight neighbours one texel apart (left, right, top,
 * bottom and the four corners). The texel size follows the output size.
 */
public class BlendTextureSecondFilter extends BaseGlFilter {
    /**
     * Top is y minus one texel and bottom y plus one; topRight is (x+w, y−h) and bottomLeft (x−w,
     * y+h), both through widthNegativeHeightStep.
     */
    private static final String NEIGHBOUR_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform highp float texelWidth;\nuniform highp float texelHeight;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 leftTextureCoordinate;\nvarying vec2 rightTextureCoordinate;\n"
            + "varying vec2 topTextureCoordinate;\nvarying vec2 topLeftTextureCoordinate;\n"
            + "varying vec2 topRightTextureCoordinate;\nvarying vec2 bottomTextureCoordinate;\n"
            + "varying vec2 bottomLeftTextureCoordinate;\nvarying vec2 bottomRightTextureCoordinate;\n"
            + "void main()\n{\n    gl_Position = position;\n"
            + "    vec2 widthStep = vec2(texelWidth, 0.0);\n    vec2 heightStep = vec2(0.0, texelHeight);\n"
            + "    vec2 widthHeightStep = vec2(texelWidth, texelHeight);\n"
            + "    vec2 widthNegativeHeightStep = vec2(texelWidth, -texelHeight);\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    leftTextureCoordinate = inputTextureCoordinate.xy - widthStep;\n"
            + "    rightTextureCoordinate = inputTextureCoordinate.xy + widthStep;\n"
            + "    topTextureCoordinate = inputTextureCoordinate.xy - heightStep;\n"
            + "    topLeftTextureCoordinate = inputTextureCoordinate.xy - widthHeightStep;\n"
            + "    topRightTextureCoordinate = inputTextureCoordinate.xy + widthNegativeHeightStep;\n"
            + "    bottomTextureCoordinate = inputTextureCoordinate.xy + heightStep;\n"
            + "    bottomLeftTextureCoordinate = inputTextureCoordinate.xy - widthNegativeHeightStep;\n"
            + "    bottomRightTextureCoordinate = inputTextureCoordinate.xy + widthHeightStep;\n}";

    /**
     * Set in onInit after the base locations; since onSizeChanged builds the program first, the
     * texel uploads it queues use these values.
     */
    private int texelWidthLocation;
    private int texelHeightLocation;

    public BlendTextureSecondFilter(ParamsProvider provider, String fragmentShader) {
        this.paramsProvider = provider;
        // Replaces the default vertex shader before the program is built, so the fragment shader
        // can read any of the nine varyings by these names.
        setShaders(NEIGHBOUR_VERTEX_SHADER, fragmentShader);
    }

    @Override
    protected void onInit() {
        super.onInit();
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
    }

    /** One texel is 1/width by 1/height of the output; a zero size keeps the last step. */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        // E.g. a 1280x720 output gives texelWidth 1/1280 ≈ 0.00078 and texelHeight 1/720 ≈
        // 0.00139, so each neighbour lies one output pixel away.
        super.onOutputSizeChanged(width, height);
        if (width > 0 && height > 0) {
            setFloat(texelWidthLocation, 1.0f / width);
            setFloat(texelHeightLocation, 1.0f / height);
        }
    }
}
