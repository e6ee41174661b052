/*
 * Handles clicks on the tab-management entry. It reports the click and then opens the live tab
 * management page through OpenSDK.
 */
package com.tencent.wegame.livestream.home

import android.view.View
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LiveStreamStringIds

internal class TabManagementClickListener(private val view: View,
                                          private val fragment: LiveMainFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        reportLiveTabManagementEntryClick()
        // Builds "<app_page_scheme>://live_tab_management" from the stored view's resources rather
        // than the clicked view. It needs the fragment attached to an activity.
        OpenSDK.getInstance().handle(fragment.activity!!, view.context!!.resources.getString(LiveStreamStringIds.app_page_scheme) + "://live_tab_management")
    }
}
