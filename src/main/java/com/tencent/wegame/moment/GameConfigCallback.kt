/*
 * Handles the game configuration response for a MomentMainFragment. A successful result with tabs
 * fills the fragment's tabs, header, tab icons, menu top flag and background color. Any other
 * result shows the empty state with a retry. A network failure shows the empty state only when no
 * tabs are loaded yet. Both paths return at once if the fragment is already destroyed.
 */
package com.tencent.wegame.moment

import android.graphics.Color
import cache.http.CacheErrorCode
import cache.http.ResultCallback
import com.tencent.wegame.moment.background.BackgroundColorHelper
import com.tencent.wegame.moment.helper.TabIconLoader
import com.tencent.wegame.moment.models.GameInfo
import retrofit2.Call

class GameConfigCallback internal constructor(internal val fragment: MomentMainFragment) : ResultCallback<GameInfo> {

    override fun onSuccess(call: Call<GameInfo>, response: GameInfo) {
        // Past this point the code dereferences the fragment's context with !!, which is null once
        // the fragment is gone.
        if (fragment.alreadyDestroyed()) {
            return
        }
        if (response.result == 0 && !response.tabs.isEmpty()) {
            fragment.pageHelper.hide()
            // Tabs must be assigned before the header and the TabIconLoader below, because the
            // loader is built from fragment.tabs.
            fragment.tabs = fragment.filterTabs(response.tabs)
            fragment.bindHeader(response)
            fragment.momentHelper = TabIconLoader(fragment.context!!, fragment.tabs)
            fragment.momentHelper?.setOnIconReady(fragment)
            // A null gameId is sent as 0, and any nonzero top value counts as pinned.
            fragment.menuHelper.updateGameTop(fragment.gameId ?: 0L, response.top != 0)
            // This is the fallback color, kept whenever parseColor throws on a background_color it
            // cannot read; the bad value is logged.
            var color = Color.parseColor("#2d2d2d")
            try {
                color = Color.parseColor(response.background_color)
            } catch (e: Exception) {
                MomentMainFragment.LOG.error("解析颜色出错：" + response.background_color)
            }

            // This requires gameId to be set; a null gameId throws here.
            BackgroundColorHelper.saveAndPublishColor(fragment.context!!, fragment.gameId!!, color)
        } else {
            fragment.pageHelper.showEmpty(CacheErrorCode.UNKNOWN.code, CacheErrorCode.UNKNOWN.message, RetryGameConfigSecond(this))
        }
    }

    override fun onFailure(call: Call<GameInfo>, code: Int, msg: String, t: Throwable) {
        if (fragment.alreadyDestroyed()) {
            return
        }
        val helper = fragment.momentHelper
        // If tabs were loaded earlier, a failure is only logged, so the existing page stays on
        // screen.
        if (helper == null || helper.isEmpty()) {
            fragment.pageHelper.showEmpty(code, msg, RetryGameConfigFirst(this))
        }
        MomentMainFragment.LOG.error("GetGameConfigService failed: $t")
    }

}
