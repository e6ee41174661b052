/*
 * Shows a row of round avatar images from a second profile request, and the whole item opens the
 * user follow list when tapped. There is no loaded flag, so every bind queues a new request on the
 * network executor. The callback posts to the main thread, where setPicList stores the URLs and
 * posts renderView. A null, empty or failed result collapses the item to zero height.
 */
package com.tencent.wegame.moment.fmmoment.followitem

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.MomentStyle
import com.tencent.wegame.moment.fmmoment.models.FollowBean
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call
import java.lang.ref.WeakReference
import java.util.ArrayList

class FollowPriorItem(context: Context, bean: FollowBean) : DataItem<FollowBean>(context, bean) {

    override fun getLayoutId(): Int
        = R.layout.follow_item_prior_view

    private var mViewRef: WeakReference<View>? = null
    /**
     * Null before the first response and after a failure.
     */
    private var picUrls: ArrayList<String>? = null

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        mViewRef = WeakReference(viewHolder.itemView)

        // A request is sent on every bind, including rebinds of the same item.
        loadPics()
    }

    private fun loadPics() {
        AppExecutors.getInstance().networkIO().execute(LoadPicsTask())
    }

    private fun renderView() {
        // Rendering is skipped if the bound view has already been released.
        val view = mViewRef?.get() ?: return
        // A null or empty list hides the item and sets its height to 0 so the parent leaves no
        // space. A later non-empty result restores it below.
        if (picUrls?.size ?: 0 == 0) {
            view.visibility = View.GONE
            view.layoutParams.height = 0
            return
        }
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
            view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // The whole item view gets the click handler, and a new listener is attached on every
        // render.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // 打开用户关注列表
                OpenSDK.getInstance().handle(context as Activity, context.resources.getString(R.string.app_page_scheme) + "://user_follow_list")

                ExposeReporter.traceEvent("01004010")
            }
        })

        val avatarGroup = view.findViewById<ViewGroup>(R.id.follow_prior_avatar)
        // The layout fixes how many avatar slots exist, and URLs beyond that count are ignored.
        val childCount = avatarGroup.childCount

        (0..childCount - 1).forEach {
            // Slots are filled in order. With 5 slots and 3 URLs, slots 0 to 2 load images and
            // slots 3 and 4 are hidden. Every child is assumed to be an ImageView.
            var childView = avatarGroup.getChildAt(it) as ImageView
            if (it < picUrls!!.size) {
                childView.visibility = View.VISIBLE
                // Each avatar is cropped to a circle with a border from MomentStyle, and the
                // default head icon is shown while loading and on error.
                RequestManager.with(context).load(picUrls!!.get(it)).placeholder(R.drawable.default_head_icon)
                        .error(R.drawable.default_head_icon).circleCrop(MomentStyle.labelFaceBorderWidth.toFloat(),
                                MomentStyle.textColor).into(childView)
            } else {
                childView.visibility = View.GONE
                // Clearing the image stops a hidden slot from keeping an avatar from an earlier
                // render.
                childView.setImageResource(0)
            }
        }
    }

    private inner class LoadPicsTask internal constructor() : Runnable {

        override fun run() {
            val param = GetUserList2Param()
            // The session user id is parsed to a long and sent as the request's tgpid.
            param.tgpid = ServiceLocator.get(SessionServiceProtocol::class.java).userId().parseLong()

            val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetUserList2Service::class.java).postReq(param)

            val req = call.request()

            // The response always comes from the network, and the result is delivered to
            // LoadPicsCallback.
            CacheHttp.enqueue(call, CachePolicy.NetworkOnly, LoadPicsCallback(), GetUserList2Response::class.java, CacheHttp.buildCacheKey(req, ""))
        }

        private inner class LoadPicsCallback : ResultCallback<GetUserList2Response> {
            override fun onSuccess(call: Call<GetUserList2Response>, response: GetUserList2Response) {
                AppExecutors.getInstance().mainThread().execute {
                    // The result is moved to the main thread before the item's state changes.
                    setPicList(response.user_pic_list)
                }
            }

            override fun onFailure(call: Call<GetUserList2Response>, code: Int, msg: String, t: Throwable) {
                AppExecutors.getInstance().mainThread().execute {
                    // On failure the list is stored as null, which collapses the item.
                    setPicList(null)
                }
            }
        }
    }

    private fun setPicList(queryRes: ArrayList<String>?) {
        picUrls = queryRes

        // Rendering runs as a separately posted main-thread task after the list is stored.
        AppExecutors.getInstance().mainThread().execute { renderView() }
    }

}
