/*
 * Gives renderers access to the VrConfig that holds mode and params.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vrmode;

public interface ViewType
{
  VrConfig getConfig();
}
