/*
 * Describes one post-processing effect to apply to playback: an integer type constant plus an
 * optional parameter object whose concrete class matches that type (color blindness, super
 * resolution, sticker or VR). The type is fixed at construction, while the parameter is attached
 * later through setEffectParam, so getEffectParam returns null until then. Color-blindness
 * parameters work out a resource path from the chosen mode; the other parameter classes only hold
 * the value they were given.
 */
package com.tencent.qqlive.multimedia.tvkmonet.api;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;

import java.io.File;
import java.util.Map;

public class TVKPlayerEffect {
    public final static int EFFECT_TYPE_COLOR_BLINDNESS = 1;
    public final static int EFFECT_TYPE_SUPER_RESOLUTION = 2;
    public final static int EFFECT_TYPE_ST_STICKER = 3;
    public final static int EFFECT_TYPE_VR = 10;

    private int mEffectType;

    public void setEffectParam(ITVKEffectParam effectParam) {
        mEffectParam = effectParam;
    }

    private ITVKEffectParam mEffectParam;

    public TVKPlayerEffect(int effectType){
        mEffectType = effectType;
    }

    /**
     * Marker type only; consumers read the concrete class (for example TVKVRParam) to get the
     * values.
     */
    public interface ITVKEffectParam{
    }

    public int getEffectType(){
        return mEffectType;
    }

    public ITVKEffectParam getEffectParam(){
        return mEffectParam;
    }

    /**
     * Pass one of the COLOR_BLINDNESS_* strings; the mode must not be null because equals is
     * called on it.
     */
    public static class TVKColorBlindnessParam implements ITVKEffectParam{
        public TVKColorBlindnessParam(String mode){
            mColorBlindnessMode = mode;
            // Only TRITANOPIA gets a lookup image, for example assetCacheDir + separator +
            // "dichromat_lut_tritan.png"; PROTANOPIA, DEUTERANOPIA and DEFAULT get an empty path.
            if (mColorBlindnessMode.equals(TVKPlayerEffect.COLOR_BLINDNESS_TRITANOPIA)){
                mResPath = TVKCommParams.getAssetCacheFilePath() +   File.separator + TRITANOPIA_RES_NAME;
            }else{
                mResPath = "";
            }
        }

        public String getBlindnessMode() {
            return mColorBlindnessMode;
        }

        public String getBlindnessResPath() {
            return mResPath;
        }

        private String mColorBlindnessMode = COLOR_BLINDNESS_DEFAULT;
        private String mResPath = "";
    }

    public final static String COLOR_BLINDNESS_DEFAULT = "DEFAULT";
    public final static String COLOR_BLINDNESS_PROTANOPIA = "PROTANOPIA";
    public final static String COLOR_BLINDNESS_DEUTERANOPIA = "DEUTERANOPIA";
    public final static String COLOR_BLINDNESS_TRITANOPIA = "TRITANOPIA";
    public final static String TRITANOPIA_RES_NAME  = "dichromat_lut_tritan.png";


    public static class TVKSuperResolutionParam implements ITVKEffectParam{

        public String getModelPath() {
            return mModelPath;
        }

        public TVKSuperResolutionParam(String path){
            mModelPath = path;
        }

        private String mModelPath = "";
    }

    public static class TVKStickerParam implements ITVKEffectParam{
        public TVKStickerParam(String path){
            mResPath = path;
        }

        public String getResPath() {
            return mResPath;
        }

        private String mResPath = "";
    }

    /**
     * The mode is expected to be VR_MODE_MONOCULAR or VR_MODE_BINOCULAR; the value is stored
     * unchecked.
     */
    public static class TVKVRParam implements  ITVKEffectParam{
        public TVKVRParam(int mode){
            mVRMode = mode;
        }

        public int getVRMode() {
            return mVRMode;
        }

        private int mVRMode = 0;

        private Map<String, String> mVRConfig = null;

    }


    public static final int VR_MODE_MONOCULAR = 1;
    public static final int VR_MODE_BINOCULAR = 2;
}
