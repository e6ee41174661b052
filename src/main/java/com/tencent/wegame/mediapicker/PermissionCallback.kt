/*
 * Once permissions are granted, whatever names are passed, starts a media load for the activity's
 * media type. The nested callback then gives the loaded data to the activity and replaces the
 * adapter's contents with the merged item list.
 */
package com.tencent.wegame.mediapicker

import com.tbruyelle.rxpermissions2.PermissionRequester.GrantListener
import com.tencent.wegame.mediapicker.base.MediaDataSource

class PermissionCallback(private var activity: MediaGridActivity) : GrantListener {
    override fun onGranted(permissionName: Array<out String>?, isGranted: Array<out String>?) {
        MediaDataSource.loadAllMedia(activity, activity.getMediaType(), SelectionCallback(this))
    }

    class SelectionCallback internal constructor(private var owner: PermissionCallback) : MediaDataSource.MediaDataCallback {
        override fun onMediaDataLoaded(mediaData: MediaDataSource.MediaData) {
            owner.activity.onMediaDataLoaded(mediaData)
            owner.activity.adapter?.replaceObjects(mediaData.items)
        }
    }
}
