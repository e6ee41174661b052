/*
 * Remembers whether sound is on for each named scene, persisting the value through PreferenceUtils
 * and caching it in memory. Reads check the cache first, then fall back to preferences and cache
 * the result. Writes update both places. An empty scene maps to the shared GlobalScene key.
 */
package com.tencent.wegame.framework.common.volume

import android.content.Context
import android.text.TextUtils

import com.tencent.wegame.framework.common.url.PreferenceUtils

import java.util.LinkedHashMap

object VolumeManager {
    /**
     * Lives for the process, so once a key is cached, later changes made directly to preferences
     * are not seen here.
     */
    private val sceneVolumes = LinkedHashMap<String, Boolean>()

    @JvmStatic
    fun saveVolumeState(context: Context, isOn: Boolean, scene: String = "") {
        val sceneKey = if (TextUtils.isEmpty(scene)) "GlobalScene" else scene
        PreferenceUtils.putPreference(context, "GlobalVolumnManager", sceneKey, isOn)
        sceneVolumes[sceneKey] = isOn
    }

    @JvmStatic
    fun getVolumeState(
        context: Context,
        scene: String = "",
        defVal: Boolean = false
    ): Boolean {
        val sceneKey = if (TextUtils.isEmpty(scene)) "GlobalScene" else scene
        if (sceneVolumes.containsKey(sceneKey)) return sceneVolumes[sceneKey] ?: defVal

        val volumeOn = PreferenceUtils.getPreference(context, "GlobalVolumnManager", sceneKey, defVal) as Boolean
        sceneVolumes[sceneKey] = volumeOn
        return volumeOn
    }
}
