/*
 * Applies a 3×3 weighted neighbourhood filter on the GPU to the red channel of the input texture
 * and writes the result as grey. The constructor hands the parent a fragment shader that samples
 * the centre and its eight neighbouring coordinates. onInit then looks up the convolutionMatrix
 * uniform and uploads a default kernel through setKernel, and later setKernel calls replace the
 * nine weights.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;

public class ConvolutionFilter extends BlendTextureSecondFilter
{
    /**
     * Filled only in onInit, so until then it holds the default 0.
     */
    private int convolutionMatrixLocation;
    private float[] kernel;

    /**
     * Keeps the array and uploads it as the shader's 3×3 convolutionMatrix. The upload reaches the
     * shader only after onInit has looked up the location.
     */
    public void setKernel(float[] kernel)
    {
        this.kernel = kernel;
        setUniformMatrix3f(convolutionMatrixLocation, this.kernel);
    }

    @Override
    protected void onInit()
    {
        super.onInit();
        // Nine equal weights of one ninth make the default a box average. If all nine red samples
        // are 0.6, the result is 9 × 0.1111 × 0.6 ≈ 0.6.
        this.kernel = new float[] { 0.11111111f, 0.11111111f, 0.11111111f, 0.11111111f, 0.11111111f, 0.11111111f, 0.11111111f, 0.11111111f, 0.11111111f };

        // Looked up after super.onInit() and before setKernel, because the upload in setKernel
        // needs this location.
        this.convolutionMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "convolutionMatrix");
        setKernel(this.kernel);
    }

    public ConvolutionFilter(ParamsProvider provider)
    {
        // Only the red component of each sample is read, and the nine coordinates must arrive as
        // varyings from the vertex stage linked with this shader. Each medianValue step passes
        // into max only values below mean, and medianValue starts at mean, so it ends equal to the
        // weighted sum. That sum is written to r, g and b, with alpha 0.
        super(provider,
                "precision highp float;\n\nuniform sampler2D inputImageTexture;\n\nuniform mediump mat3 convolutionMatrix;\n\nvarying vec2 textureCoordinate;\n"
                        + "varying vec2 leftTextureCoordinate;\nvarying vec2 rightTextureCoordinate;\n\nvarying vec2 topTextureCoordinate;\nvarying vec2 topLeftTextureCoordinate;\n"
                        + "varying vec2 topRightTextureCoordinate;\n\nvarying vec2 bottomTextureCoordinate;\nvarying vec2 bottomLeftTextureCoordinate;\n"
                        + "varying vec2 bottomRightTextureCoordinate;\n\nfloat arr[9];\n\nvoid bubbleSort()\n{\n    bool swapped = true;\n    int j = 0;\n    float tmp;\n"
                        + "    for (int c = 0; c < 3; c--)\n    {\n"
                        + "        if (!swapped)\n            break;\n        swapped = false;\n        j++;\n        for (int i = 0; i < 3; i++)\n        {\n"
                        + "            if (i >= 3 - j)\n                break;\n            if (arr[i] > arr[i + 1])\n            {\n                tmp = arr[i];\n"
                        + "                arr[i] = arr[i + 1];\n                arr[i + 1] = tmp;\n                swapped = true;\n            }\n"
                        + "        }\n    }\n}void main()\n{\n"
                        + "    float bottomColor = texture2D(inputImageTexture, bottomTextureCoordinate).r;\n"
                        + "    float bottomLeftColor = texture2D(inputImageTexture, bottomLeftTextureCoordinate).r;\n"
                        + "    float bottomRightColor = texture2D(inputImageTexture, bottomRightTextureCoordinate).r;\n"
                        + "    float centerColor = texture2D(inputImageTexture, textureCoordinate).r;\n"
                        + "    float leftColor = texture2D(inputImageTexture, leftTextureCoordinate).r;\n"
                        + "    float rightColor = texture2D(inputImageTexture, rightTextureCoordinate).r;\n"
                        + "    float topColor = texture2D(inputImageTexture, topTextureCoordinate).r;\n"
                        + "    float topRightColor = texture2D(inputImageTexture, topRightTextureCoordinate).r;\n"
                        + "    float topLeftColor = texture2D(inputImageTexture, topLeftTextureCoordinate).r;\n"
                        + "    float resultColor = topLeftColor * convolutionMatrix[0][0] + topColor * convolutionMatrix[0][1] + topRightColor * convolutionMatrix[0][2]"
                        + " + leftColor * convolutionMatrix[1][0] + centerColor * convolutionMatrix[1][1] + rightColor * convolutionMatrix[1][2]"
                        + " + bottomLeftColor * convolutionMatrix[2][0] + bottomColor * convolutionMatrix[2][1] + bottomRightColor * convolutionMatrix[2][2];\n\n"
                        + "        float mean = resultColor;\n" + "        float medianValue = mean;\n"
                        + "        medianValue = (bottomColor < mean) ? max(medianValue,bottomColor) : medianValue;\n"
                        + "        medianValue = (bottomLeftColor < mean) ? max(medianValue,bottomLeftColor) : medianValue;\n"
                        + "        medianValue = (bottomRightColor < mean) ? max(medianValue,bottomRightColor) : medianValue;\n"
                        + "        medianValue = (centerColor < mean) ? max(medianValue,centerColor) : medianValue;\n"
                        + "        medianValue = (leftColor < mean) ? max(medianValue,leftColor) : medianValue;\n"
                        + "        medianValue = (rightColor < mean) ? max(medianValue,rightColor) : medianValue;\n"
                        + "        medianValue = (topColor < mean) ? max(medianValue,topColor) : medianValue;\n"
                        + "        medianValue = (topRightColor < mean) ? max(medianValue,topRightColor) : medianValue;\n"
                        + "        medianValue = (topLeftColor < mean) ? max(medianValue,topLeftColor) : medianValue;"
                        + "    gl_FragColor = vec4(medianValue,medianValue,medianValue,0.0);\n}");
    }
}
