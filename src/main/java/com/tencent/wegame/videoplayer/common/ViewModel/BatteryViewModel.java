/*
 * Shows battery state in the player: it builds the battery view from the class the VideoBuilder
 * names, then listens for system battery-changed broadcasts and pushes each status and percent to
 * that view. The receiver is registered during construction and is unregistered only in release,
 * so release must be called when the player goes away.
 */
package com.tencent.wegame.videoplayer.common.ViewModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;

import com.tencent.wegame.videoplayer.core.VideoInfoHolder;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.callback.BatteryListener;

import java.lang.reflect.Constructor;

public class BatteryViewModel extends VideoInfoHolder {

    /**
     * Built by reflection in initBattery; stays null if the class has no (Context) constructor,
     * and then each update is dropped.
     */
    private BatteryListener batteryView;

    public BatteryViewModel(Context context, VideoBuilder builder) {
        super(context, builder,null);
        initBattery(context,builder);
    }

    @Override
    public View getView(){
        return (View) batteryView;
    }

    /**
     * Last status and percent read from a broadcast; -1 until the first one arrives or when the
     * extras are absent.
     */
    private int batteryStatus = -1;
    private int batteryPercent = -1;

    @Override
    public void release() {
        super.release();
        // The null check and reset make a second release skip unregistering, which would otherwise
        // throw for a receiver that is no longer registered.
        if(batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    /**
     * 更新电池状态
     * @param batteryStatus
     * @param batteryPercent
     */
    private void updateBattery(int batteryStatus, int batteryPercent) {
        if(batteryView != null){
            batteryView.updateBattery(batteryStatus, batteryPercent);
        }
    }

    private BroadcastReceiver batteryReceiver;

    /**
     * 初始化电池
     * @param context
     * @param builder
     */
    private void initBattery(Context context, VideoBuilder builder) {

        if (batteryView == null) {
            try {
                Constructor declaredConstructor = builder.batteryViewClass.getDeclaredConstructor(Context.class);
                declaredConstructor.setAccessible(true);
                batteryView = (BatteryListener) declaredConstructor.newInstance(this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                batteryPercent = -1;
                if (level >= 0 && scale > 0) {
                    // Level is scaled by the reported maximum, e.g. level 45 of scale 50 gives
                    // 4500 / 50 = 90; a zero or absent scale keeps -1 and avoids dividing by zero.
                    batteryPercent = (level * 100) / scale;
                }
                updateBattery(batteryStatus, batteryPercent);
            }
        };
        // Battery-changed is a sticky broadcast, so the receiver also gets the current state right
        // after registering.
        this.context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

}
