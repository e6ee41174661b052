/*
 * Declares a service handle for live streaming features: label adapter items, pulling tabs, tab
 * red points, follow state, and building live, test and video player objects. Reads and writes of
 * follow state report back through TaskCallback, which is imported here under the name
 * ResultCallback.
 */
package com.tencent.wegame.service.business

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import app.adapter.core.AdapterItem
import com.tencent.wegame.framework.video.VideoPlayer
import app.service2.TaskCallback as ResultCallback
import app.service2.ServiceHandle

interface LiveStreamServiceProtocol : ServiceHandle {

    fun createLabelItem(context: Context): AdapterItem

    fun pullLiveTabs(uuid: String)

    fun showTabRedPointIfNecessary(activity: Activity, tabView: View)

    fun getFollowState(ownerid: Long, callback: ResultCallback<Boolean>)

    fun setFollowState(ownerid: Long, isFollow: Boolean, callback: ResultCallback<Boolean>)

    fun createLiveFragment(roomId: String, livePlayUrl: String?): Fragment

    /**
     * type is nullable, so implementations must accept null.
     */
    fun getLivePlatformIconResId(type:Int?): Int

    fun createVideoPlayer(context: Context, videoId: Long): VideoPlayer

    fun createTestPlaceholderFragment(roomId: String) : Fragment

}
