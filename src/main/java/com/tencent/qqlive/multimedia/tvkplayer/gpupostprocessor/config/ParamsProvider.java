/*
 * Supplies the shared ColorBlindConfig that renderers read and drawFrame changes.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config;

public interface ParamsProvider {
    public ColorBlindConfig getParams();
}
