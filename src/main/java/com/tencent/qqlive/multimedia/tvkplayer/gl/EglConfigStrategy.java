/*
 * Holds five integer settings filled with preset values at construction, then read or overwritten
 * one at a time through plain getters and setters; a named preset changes only the sample count.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gl;

public class EglConfigStrategy
{
  private int offsetX;
  private int offsetY;
  private int sampleCount;
  private int sliceHeight;
  private int sliceWidth;
  
  public EglConfigStrategy()
  {
    this.offsetX = 0;
    this.sliceWidth = 16;
    this.offsetY = 0;
    this.sliceHeight = 0;
    this.sampleCount = 16;
  }
  
  /**
   * The name is compared exactly and case-sensitively, so null, "best" or any unknown name take
   * the final branch, which matches the no-argument defaults; only "BEST" differs, giving a sample
   * count of 24 instead of 16.
   */
  public EglConfigStrategy(String paramString)
  {
    if ("FASTEST".equals(paramString))
    {
      this.offsetX = 0;
      this.sliceWidth = 16;
      this.offsetY = 0;
      this.sliceHeight = 0;
      this.sampleCount = 16;
    }
    else if ("BEST".equals(paramString))
    {
      this.offsetX = 0;
      this.sliceWidth = 16;
      this.offsetY = 0;
      this.sliceHeight = 0;
      this.sampleCount = 24;
    }
    else
    {
      this.offsetX = 0;
      this.sliceWidth = 16;
      this.offsetY = 0;
      this.sliceHeight = 0;
      this.sampleCount = 16;
    }
  }
  
  public int getOffsetX()
  {
    return this.offsetX;
  }
  
  public int getOffsetY()
  {
    return this.offsetY;
  }
  
  public int getSampleCount()
  {
    return this.sampleCount;
  }
  
  public int getSliceHeight()
  {
    return this.sliceHeight;
  }
  
  public int getSliceWidth()
  {
    return this.sliceWidth;
  }
  
  /**
   * Setters store any value without a range check.
   */
  public void setOffsetX(int paramInt)
  {
    this.offsetX = paramInt;
  }
  
  public void setOffsetY(int paramInt)
  {
    this.offsetY = paramInt;
  }
  
  public void setSampleCount(int paramInt)
  {
    this.sampleCount = paramInt;
  }
  
  public void setSliceHeight(int paramInt)
  {
    this.sliceHeight = paramInt;
  }
  
  public void setSliceWidth(int paramInt)
  {
    this.sliceWidth = paramInt;
  }
}
