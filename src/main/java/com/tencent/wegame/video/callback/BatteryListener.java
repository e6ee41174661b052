/*
 * Callback for a battery update carrying a percent and a level.
 */
package com.tencent.wegame.video.callback;

public interface BatteryListener {

    void updateBattery(int percent,int level);


}
