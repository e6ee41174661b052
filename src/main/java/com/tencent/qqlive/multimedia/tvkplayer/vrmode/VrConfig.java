/*
 * Holds a VR view setting: a mode number (1 by default), a string parameter map, which may be null
 * until setParams is called, and a dual-mode flag kept in step with the mode.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vrmode;

import java.util.Map;

public class VrConfig
{
  private Map<String, String> params;
  private int mode = 1;
  private boolean enabled = true;
  private boolean dualMode = false;
  
  @Deprecated
  private boolean legacyFlag = false;
  
  /**
   * dualMode becomes true only when the mode is 2 and is reset to false for any other value.
   */
  public void setMode(int paramInt)
  {
    this.mode = paramInt;
    if (this.mode == 2)
    {
      this.dualMode = true;
      return;
    }
    this.dualMode = false;
  }
  
  public boolean isDualMode()
  {
    return this.dualMode;
  }
  
  public Map<String, String> getParams()
  {
    return this.params;
  }
  
  public int getMode()
  {
    return this.mode;
  }
  
  public void setParams(Map<String, String> paramMap)
  {
    this.params = paramMap;
  }
}
