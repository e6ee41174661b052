/*
 * Holds post-processing settings: the selected filter, reported as an integer code, and a
 * color-blindness mode string. FilterType pairs each filter with a fixed integer code, and
 * filterTypeFromCode turns such a code back into a constant.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor;

public class TVKPostProcessorParameters {
    /**
     * Starts as NONE, so getFilterId returns 0 until setFilterType is called.
     */
    private FilterType filterType = FilterType.NONE;
    private float level = 0;
    private String colorBlindMode = "PROTANOPIA";

    /**
     * Codes run from -1 for INIT through 0 for NONE up to 27, one per constant with no gaps.
     */
    public static enum FilterType {
        INIT(-1), NONE(0), GRAYSCALE(1), SOBEL_EDGE_DETECTION(2), WHITE_BALANCE(3), HAZE(4), SHARPENESS(5), CONTRAST(
                6), SATURATION(7), PIXELATION(8), INVERT(9), LOOKUP_AMATORKA(10), BLEND_TWO_TEXTURE(11), COLOR_BLINDNESS(
                        12), DALTONIZE(13), DCPDEHAZE(14), ADDBLEND(15), MIXCANVAS(16), SINGLECANVAS(
                                17), PBORECORDER(18), BEAUTIFY(19), DICHROMAT_LUT(
                                        20), NATIVE_DALTONIZER(21), BEAUTIFY_2(22), BEAUTIFY_3(23), BEAUTIFY_4(
                                                24), BEAUTIFY_5(25), BEAUTIFY_6(26), beautify_7(27);

        private final int code;

        private FilterType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Inverse of getCode for codes 1 to 27: for example SATURATION has code 7 and
     * filterTypeFromCode(7) returns SATURATION. Every other value, including -1 and 0, falls to
     * NONE, so INIT is never returned and an unknown code means no filter.
     */
    public static FilterType filterTypeFromCode(int code) {
        switch (code) {
            case 1:
                return FilterType.GRAYSCALE;
            case 2:
                return FilterType.SOBEL_EDGE_DETECTION;
            case 3:
                return FilterType.WHITE_BALANCE;
            case 4:
                return FilterType.HAZE;
            case 5:
                return FilterType.SHARPENESS;
            case 6:
                return FilterType.CONTRAST;
            case 7:
                return FilterType.SATURATION;
            case 8:
                return FilterType.PIXELATION;
            case 9:
                return FilterType.INVERT;
            case 10:
                return FilterType.LOOKUP_AMATORKA;
            case 11:
                return FilterType.BLEND_TWO_TEXTURE;
            case 12:
                return FilterType.COLOR_BLINDNESS;
            case 13:
                return FilterType.DALTONIZE;
            case 14:
                return FilterType.DCPDEHAZE;
            case 15:
                return FilterType.ADDBLEND;
            case 16:
                return FilterType.MIXCANVAS;
            case 17:
                return FilterType.SINGLECANVAS;
            case 18:
                return FilterType.PBORECORDER;
            case 19:
                return FilterType.BEAUTIFY;
            case 20:
                return FilterType.DICHROMAT_LUT;
            case 21:
                return FilterType.NATIVE_DALTONIZER;
            case 22:
                return FilterType.BEAUTIFY_2;
            case 23:
                return FilterType.BEAUTIFY_3;
            case 24:
                return FilterType.BEAUTIFY_4;
            case 25:
                return FilterType.BEAUTIFY_5;
            case 26:
                return FilterType.BEAUTIFY_6;
            case 27:
                return FilterType.beautify_7;
            default:
                // no filter
                return FilterType.NONE;
        }
    }

    /**
     * Returns PROTANOPIA until setColorBlindMode changes it.
     */
    public String getColorBlindMode() {
        return colorBlindMode;
    }

    /**
     * A null here makes the next getFilterId throw, since that calls getCode on the stored value.
     */
    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public int getFilterId() {
        return this.filterType.getCode();
    }

    /**
     * Any string, including null, is stored as given; nothing here checks it against known modes.
     */
    public void setColorBlindMode(String mode) {
        colorBlindMode = mode;
    }

}
