/*
 * Holds a small list of YUV frame holders, each with its sizes and a ready flag; current() steps
 * back one slot from the index, wrapping around.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gl;

import java.util.ArrayList;
import java.util.List;

public class FramePool
{
  public static int poolSize = 2;
  private volatile int index;
  List<Frame> frames = new ArrayList();
  
  public FramePool()
  {
    this(poolSize);
  }
  
  private FramePool(int paramInt)
  {
    int i = paramInt;
    if (paramInt <= 0) {
      i = poolSize;
    }
    int j = 0;
    while (j < i)
    {
      this.frames.add(new Frame());
      j += 1;
    }
    // current() uses this static value as its modulus, so the size chosen here applies to it.
    poolSize = i;
    this.index = 0;
  }
  
  public Frame current()
  {
    int i = this.index;
    int j = poolSize;
    // Adding the size before the modulus keeps the result non-negative: index 0 with size 2 gives
    // (0 - 1 + 2) % 2 = 1, the last frame.
    return (Frame)this.frames.get((i - 1 + j) % j);
  }
  
  public class Frame
  {
    public int height;
    private boolean ready;
    public byte[] uData;
    public byte[] vData;
    public byte[] yData;
    public int width;
    
    public Frame() {}
    
    public boolean isReady()
    {
      return this.ready;
    }
    
    public void markReady()
    {
      this.ready = true;
    }
  }
}
