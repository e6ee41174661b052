package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.video.callback.BatteryListener;

/**
 * Battery icon that picks an image from the charge status and level whenever the battery changes.
 */
public class VideoBatteryView extends ImageView implements BatteryListener {

    public VideoBatteryView(Context context) {
        super(context);

        setScaleType(ImageView.ScaleType.CENTER);
    }

    public VideoBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setScaleType(ImageView.ScaleType.CENTER);
    }

    public VideoBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public void updateBattery(int status, int level) {
        // Hidden views skip the update, so the icon can be stale when the view is shown again
        // until the next battery event.
        if (View.VISIBLE == getVisibility()) {
            /**
             * EXTRA_STATUS<br>
             * Constant Value: "status" (String)<br>
             * Extra for {@link android.content.Intent#ACTION_BATTERY_CHANGED}:
             * integer containing the current status constant, or 0 if unknown.
             * <p/>
             * public static final int BATTERY_STATUS_UNKNOWN<br>
             * Constant Value: 1 (0x00000001)
             * Battery status constant: unknown.
             * <p/>
             * public static final int BATTERY_STATUS_CHARGING<br>
             * Constant Value: 2 (0x00000002)
             * Battery status constant: the device is connected to a power source
             * and its battery is being charged.
             * <p/>
             * public static final int BATTERY_STATUS_DISCHARGING<br>
             * Constant Value: 3 (0x00000003)
             * Battery status constant: the device is not connected to a power
             * source and its battery is discharging.
             * <p/>
             * public static final int BATTERY_STATUS_NOT_CHARGING<br>
             * Constant Value: 4 (0x00000004)
             * Battery status constant: the device is not connected to a power
             * source and its battery is not discharging.
             * <p/>
             * public static final int BATTERY_STATUS_FULL<br>
             * Constant Value: 5 (0x00000005)
             * Battery status constant: the device is connected to a power source
             * and its battery is fully charged.
             */
            if (BatteryManager.BATTERY_STATUS_CHARGING == status) {
                // Charging and full take priority over the level, so a charging battery at 5%
                // still shows the charging icon.
                setImageDrawable(DeviceUtils.loadDrawable("battery_charging.png", DeviceUtils.ResourceGroup.COMMON, getContext(), DeviceUtils.density / 2));
            } else if (BatteryManager.BATTERY_STATUS_FULL == status) {
                setImageDrawable(DeviceUtils.loadDrawable("battery_full.png", DeviceUtils.ResourceGroup.COMMON, getContext(), DeviceUtils.density / 2));
            } else if (90 <= level) {
                setImageDrawable(DeviceUtils.loadDrawable("battery_100.png", DeviceUtils.ResourceGroup.COMMON, getContext(), DeviceUtils.density / 2));
            } else if (65 <= level) {
                setImageDrawable(DeviceUtils.loadDrawable("battery_80.png", DeviceUtils.ResourceGroup.COMMON, getContext(), DeviceUtils.density / 2));
            } else if (35 <= level) {
                setImageDrawable(DeviceUtils.loadDrawable("battery_50.png", DeviceUtils.ResourceGroup.COMMON, getContext(), DeviceUtils.density / 2));
            } else if (15 <= level) {
                setImageDrawable(DeviceUtils.loadDrawable("battery_20.png", DeviceUtils.ResourceGroup.COMMON, getContext(), DeviceUtils.density / 2));
            } else {
                setImageDrawable(DeviceUtils.loadDrawable("battery_10.png", DeviceUtils.ResourceGroup.COMMON, getContext(), DeviceUtils.density / 2));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
