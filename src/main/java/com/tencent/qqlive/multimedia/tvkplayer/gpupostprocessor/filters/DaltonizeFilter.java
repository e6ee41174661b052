/*
 * Recolours each pixel for one of three colour-vision deficiency types and blends the result with
 * the original by a strength factor. A constructor takes the type either from a string or from the
 * provider's params. buildFragmentShader then inserts type-specific simulation and correction
 * matrices into the fragment shader and sets a default strength. With a provider, that strength is
 * written into its params at construction and read back before every draw, so the params drive the
 * blend at run time; without one the type's default stays fixed.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;

public class DaltonizeFilter extends BaseGlFilter
{
    /**
     * Filled in onInit and used by onDrawPrepare to upload strength.
     */
    private int strengthLocation;

    /**
     * Blend weight between the transformed and original colour. buildFragmentShader sets it per
     * type, and with a provider it is refreshed from getOffsetY each draw.
     */
    private float strength;
    private String fragmentShader;

    @Override
    protected void onInit()
    {
        super.onInit();
        this.strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
    }

    @Override
    public void onOutputSizeChanged(int width, int height)
    {
        this.outputWidth = width;
        outputHeight = height;
    }

    public DaltonizeFilter(String type)
    {
        TVKLog.info("MediaPlayerMgr[DaltonizeFilter.java]", "View type:" + type);
        // With no provider, onDrawPrepare keeps the strength chosen by buildFragmentShader for
        // this type.
        paramsProvider = null;
        // Must run before setShaders, since it fills the fragmentShader field passed there. An
        // unknown type throws here.
        buildFragmentShader(type);

        String vertexShader = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \n"
                + "varying vec2 textureCoordinate;\n \nvoid main()\n{\n"
                + "    gl_Position = position;\n    textureCoordinate = (inputTextureCoordinate).xy;\n}";

        setShaders(vertexShader, fragmentShader);
    }

    public DaltonizeFilter(ParamsProvider provider)
    {
        TVKLog.info("MediaPlayerMgr[DaltonizeFilter.java]", "View type:" + provider);
        this.paramsProvider = provider;
        if (this.paramsProvider != null)
        {
            ParamsProvider pro = this.paramsProvider;
            String viewType = pro.getParams().getType();
            buildFragmentShader(viewType);
        }
        else
        {
            String vrViewType = "PROTANOPIA";
            buildFragmentShader(vrViewType);
        }

        String vertexShader = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \n"
                + "varying vec2 textureCoordinate;\n \nvoid main()\n{\n"
                + "    gl_Position = position;\n    textureCoordinate = (inputTextureCoordinate).xy;\n}";

        setShaders(vertexShader, fragmentShader);
        if (this.paramsProvider != null)
        {
            // Stores the type's default strength in the params, so the first onDrawPrepare reads
            // back this value.
            this.paramsProvider.getParams().setOffsetY(this.strength, 0);
        }
    }

    /**
     * @param vrViewType PROTANOPIA, DEUTERANOPIA or TRITANOPIA
     * @Return: void
     */
    private void buildFragmentShader(String vrViewType)
    {
        String condition = "";
        if (vrViewType != null)
        {
            byte typeIndex = -1;
            // The hash tests only narrow the choice, and each branch still checks equals. Any
            // string other than the three names leaves typeIndex at -1 and reaches the exception
            // below.
            int hash = vrViewType.hashCode();
            if (hash != -1304266099)
            {
                if (hash != 337719759)
                {
                    if (hash == 1417048627)
                    {
                        if (vrViewType.equals("DEUTERANOPIA"))
                        {
                            typeIndex = 1;
                        }
                    }
                }
                else if (vrViewType.equals("TRITANOPIA"))
                {
                    typeIndex = 2;
                }
            }
            else if (vrViewType.equals("PROTANOPIA"))
            {
                typeIndex = 0;
            }

            // Index 0 and index 1 use strength 0.5, and index 2 uses 0.9. A null type skips this
            // block, leaving condition empty and strength unchanged.
            if (typeIndex != 0)
            {
                if (typeIndex != 1)
                {
                    if (typeIndex != 2)
                    {
                        throw new RuntimeException("Color filter not implemented for " + vrViewType);
                    }
                    strength = 0.9F;
                    // Here the third component is rebuilt from the first two through p1, and its
                    // lost difference is added at 0.7 to each of the first two.
                    condition = "\tmat4 simulation=mat4(1.0000,0.0000,-p1.x/p1.z,0.0,\n\t\t\t\t\t\t0.0000,1.0000,-p1.y/p1.z,0.0,\n\t\t\t\t\t\t0.0000,0.0000,0.0000,0.0,\n\t\t\t\t\t\t0.0,0.0,0.0,1.0);\n"
                            + "\tmat4 correction=mat4(1.0,0.0,0.0,0.0,\n\t\t\t\t\t0.0,1.0,0.0,0.0,\n\t\t\t\t\t0.7,0.7,1.0,0.0,\n\t\t\t\t\t0.0,0.0,0.0,1.0);\n";
                }
                else
                {
                    strength = 0.5F;
                    // Same scheme with the second component rebuilt from the first and third, and
                    // its lost difference spread at 0.7 into both.
                    condition = "\tmat4 simulation=mat4(1.0000,-p0.x/p0.y,0.0000,0.0,\n\t\t\t\t\t\t0.0000,0.0000,0.0000,0.0,\n\t\t\t\t\t\t0.0000,-p0.z/p0.y,1.0000,0.0,\n\t\t\t\t\t\t0.0,0.0,0.0,1.0);\n"
                            + "\tmat4 correction=mat4(1.0,0.0,0.0,0.0,\n\t\t\t\t\t0.7,1.0,0.7,0.0,\n\t\t\t\t\t0.0,0.0,1.0,0.0,\n\t\t\t\t\t0.0,0.0,0.0,1.0);\n";
                }
            }
            else
            {
                strength = 0.5F;
                // GLSL fills a mat4 column by column, so this simulation zeroes the first column
                // and rebuilds the first component from the other two through p0 ratios. The
                // correction's first column adds 0.7 of the lost difference to each of the other
                // two components.
                condition = "\tmat4 simulation=mat4(0.0000,0.0000,0.0000,0.0,\n\t\t\t\t\t\t-p0.y/p0.x,1.0000,0.0000,0.0,\n\t\t\t\t\t\t-p0.z/p0.x,0.0000,1.0000,0.0,\n\t\t\t\t\t\t0.0,0.0,0.0,1.0);\n"
                        + "\tmat4 correction=mat4(1.0,0.7,0.7,0.0,\n\t\t\t\t\t0.0,1.0,0.0,0.0,\n\t\t\t\t\t0.0,0.0,1.0,0.0,\n\t\t\t\t\t0.0,0.0,0.0,1.0);\n";
            }
        }

        // lms_w is rgb2lms applied to white, and p0 and p1 are cross products of it with the blue
        // and red columns. transform_correction adds the corrected error back before lms2rgb. The
        // output is strength × transformed + (1 − strength) × original: with strength 0.5, a
        // channel that transforms from 0.2 to 0.6 becomes 0.4.
        fragmentShader = "precision highp float;\n"
                + "varying highp vec2 textureCoordinate;\n \n"
                + " uniform sampler2D inputImageTexture;\n"
                + " uniform float strength;\n \n"
                + " void main()\n"
                + " {\n"
                + "   vec4 textureColor11 = texture2D(inputImageTexture, textureCoordinate);\n"
                + "\tmat4 rgb2xyz=mat4(0.4124, 0.2126, 0.0193, 0.0,\n"
                + "\t                    0.3576, 0.7152, 0.1192, 0.0,\n"
                + "\t                    0.1805, 0.0722, 0.9505, 0.0,\n"
                + "\t                    0.0   , 0.0   , 0.0   , 1.0);\n"
                + "\tmat4 xyz2lms=mat4(0.7328,-0.7036, 0.0030, 0.0,\n"
                + "\t                    0.4296, 1.6975, 0.0136, 0.0,\n"
                + "\t                   -0.1624, 0.0061, 0.9834, 0.0,\n"
                + "\t                    0.0   , 0.0   , 0.0   , 1.0);\n"
                + "\tmat4 rgb2lms=mat4(0.05114086,  -0.34720484, -0.06687458, 0.0,\n"
                + "\t\t\t\t0.78664784,  1.30636688,  0.22356008,  0.0,\n"
                + "\t\t\t\t0.1127113,   0.04083796,  0.9323145,  0.0,\n"
                + "\t\t\t\t0.0,0.0,0.0,1.0);\n"
                + "\tmat4 lms2rgb=mat4(3.83251228,1.01763565,0.03088544,0.0,\n"
                + "\t\t\t\t\t-2.24534436,0.1750635,-0.20303628,0.0,\n"
                + "\t\t\t\t\t-0.36497572,-0.13069439,1.07775911,0.0,\n"
                + "\t\t\t\t\t0.0,0.0,0.0,1.0);\n"
                + "\tvec3 lms_r=vec3(rgb2lms[0].rgb);\n"
                + "\tvec3 lms_b=vec3(rgb2lms[2].rgb);\n"
                + "\tvec3 lms_w=vec3((rgb2lms*vec4(1)).rgb);\n"
                + "\tvec3 p0=cross(lms_w,lms_b);\n"
                + "\tvec3 p1=cross(lms_w,lms_r);\n"
                + condition
                + "\tmat4 transform_correction=correction*(rgb2lms-simulation*rgb2lms);\n\tmat4 transform =lms2rgb*(simulation*rgb2lms+transform_correction);\n"
                + "\tgl_FragColor=strength*(transform*textureColor11)+(1.0-strength)*textureColor11;\n }";
    }

    @Override
    protected void onDrawPrepare()
    {
        super.onDrawPrepare();
        if (this.paramsProvider != null)
        {
            // Re-read every draw, so a change to the params' offsetY takes effect on the next
            // frame.
            this.strength = this.paramsProvider.getParams().getOffsetY();
        }

        setFloat(this.strengthLocation, strength);
    }
}
