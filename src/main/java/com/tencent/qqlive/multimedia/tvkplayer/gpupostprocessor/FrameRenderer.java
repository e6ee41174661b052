/*
 * Declares how frames reach a renderer: as raw byte buffers with size and format, optionally
 * timestamped, or as a texture with a timestamp, plus a flush().
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor;

public interface FrameRenderer {
    
    /**
     * 渲染数据
     */
    void renderBuffer(byte[] data, int width, int height, int size, int format);
    
    void renderBufferWithTime(byte[] data, int width, int height, int size, int format, long time);
    
    void renderTexture(int texture, int width, int height, long time);
    
    void flush();
}
