/*
 * Base type for picked media that holds a file modification time, which subclasses such as
 * MediaItem inherit.
 */
package com.tencent.wegame.mediapicker.base;

public class BaseMediaItem{

  
    /*文件修改时间*/
    public long date = 0;

}
