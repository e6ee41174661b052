/*
 * Loads native libraries through the module updater and registers the player core module matching
 * this device for update checks. loadSo reads a config flag on every call to pick how the updater
 * loads the module, while loadPlayerCore picks one module name and version string from the CPU
 * architecture code, the SDK level and another flag.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.self.loader;

import android.os.Build;

import com.tencent.qqlive.moduleupdate.UpdateLibFacade;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;

/**
 * 加载so的类
 */
public class TVKSoLoader {


    /**
     * Called after a version mismatch; loadSo keeps no loaded state of its own (the module updater
     * decides each time), so there is nothing to forget.
     */
    public static void resetLoadState() {
    }

    public static boolean loadSo(String name) {
        // With the flag set the module is loaded, otherwise only preloaded; either way the
        // updater's boolean is returned unchanged.
        if (TVKMediaPlayerConfig.PlayerConfig.need_update_so_when_load.getValue()) {
            return UpdateLibFacade.getInstance().loadModule(name);
        } else {
            return UpdateLibFacade.getInstance().preloadModule(name);
        }
    }

    public static void loadPlayerCore() {
        // 按CPU架构选择对应的播放器内核模块
        if (DeviceInfoUtils.getCpuArch() == 1) {
            UpdateLibFacade.getInstance().checkModuleUpdate("player_core_x86", "V_X860.0.0.0");
        } else if (DeviceInfoUtils.getCpuArch() == 2) {
            UpdateLibFacade.getInstance().checkModuleUpdate("player_core_mips", "V_MIPS0.0.0.0");
        } else if (DeviceInfoUtils.getCpuArch() >= 6) {
            // The api21 variant needs both SDK 21 or higher and the flag; failing either falls
            // back to player_core_neon.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && TVKMediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue()) {
                UpdateLibFacade.getInstance().checkModuleUpdate("player_core_neon_api21", "V0.0.0.0");
            } else {
                UpdateLibFacade.getInstance().checkModuleUpdate("player_core_neon", "V0.0.0.0");
            }
        } else {
            UpdateLibFacade.getInstance().checkModuleUpdate("player_core_c", "V0.0.0.0");
        }

    }

}
