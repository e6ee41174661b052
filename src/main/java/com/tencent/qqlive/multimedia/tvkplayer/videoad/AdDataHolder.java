package com.tencent.qqlive.multimedia.tvkplayer.videoad;

/**
 * A plain mutable holder with public fields and no checks. Callers set and read the fields
 * directly.
 */
public class AdDataHolder
{
  public int count;
  public int flags;
  public int index;
  public Object payload;
  public int type;
  /** The content position, in ms, at which this ad breaks in. */
  public long breakPosition;
}
