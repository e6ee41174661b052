/*
 * Opens the share menu for the current moment. With no network it shows a warning toast and stops.
 * If the feed has not loaded yet it returns silently. Otherwise it shows a FeedShareMenuHelper
 * with a weak reference to the activity context, the feed, false and a DeleteCallback, which
 * closes this activity after a successful delete.
 */
package com.tencent.wegame.moment.fmmoment

import android.view.View
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.fmmoment.helper.FeedShareMenuHelper
import java.lang.ref.WeakReference

/**
 * 显示分享菜单并处理分享逻辑
 */
internal class ShareClickListener(val activity: MomentDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!NetworkUtils.isNetworkAvailable(MomentDetailActivity.getActivityContext(activity))) {
            ToastUtil.showWarning(ResourceUtils.getString(MomentStrings.no_network))
            return
        }

        // Checked first so that the force-unwrap of getFeed in the show call below cannot fail on
        // this path.
        if (MomentDetailActivity.getFeed(activity) == null) {
            return
        }
        val feedShareMenuHelper = FeedShareMenuHelper()
        feedShareMenuHelper.show(
            WeakReference(MomentDetailActivity.getActivityContext(activity)),
            MomentDetailActivity.getFeed(activity)!!,
            false,
            DeleteCallback(this)
        )
    }

}
