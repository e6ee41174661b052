/*
 * Mutable settings shared with the renderers through ParamsProvider. VideoEditorRenderCore flips
 * enabled before each render target and reads type when building filters. FilterChainRenderer
 * reads applyCorrection once, when it is constructed. Fields without a setter keep their initial
 * values unless code in this class changes them.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.FrameRenderer;

public class ColorBlindConfig {
    private float severity = 0.0f;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    private float gamma = 0.0f;
    private String type = "PROTANOPIA";
    private boolean applyCorrection = true;
    private boolean preserveLuminance = false;
    /**
     * drawFrame overwrites this for every render target it draws, so a value set from outside
     * lasts only until the next drawn frame.
     */
    private boolean enabled = true;
    /**
     * Static, so level copies whatever value this holds when each instance is created; changing it
     * later leaves existing instances alone.
     */
    private static int defaultLevel = 2;
    private int level = defaultLevel;
    private int quality = 3;
    private FrameRenderer settings = null;

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getGamma() {
        return gamma;
    }

    public String getType() {
        return type;
    }

    public FrameRenderer getSettings() {
        return settings;
    }

    public boolean isApplyCorrection() {
        return applyCorrection;
    }

    public int getQuality() {
        return quality;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setOffsetY(float offsetY, int i) {
        this.offsetY = offsetY;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCorrectionFlags(boolean applyCorrection, boolean preserveLuminance) {
        this.applyCorrection = applyCorrection;
        this.preserveLuminance = preserveLuminance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

}
