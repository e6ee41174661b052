/*
 * Shows a horizontal list of users fetched from the profile endpoint, with a text link that opens
 * the user follow list page. On the first bind it renders whatever data it already holds and
 * starts a background request. The response is moved to the main thread, stored in mDataList, and
 * then renderView runs again. The item view is held weakly, so a render after the view is released
 * does nothing. The loaded flag limits each item instance to one request and separates "not
 * fetched yet" (the view is left as is) from "fetched but empty" (the view collapses).
 */
package com.tencent.wegame.moment.fmmoment.followitem

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.recycler.SpacingItemDecoration
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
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

class FollowMoreItem(context: Context, bean: FollowBean) : DataItem<FollowBean>(context, bean) {
    /**
     * Stays null until the request finishes and is set back to null when it fails, so null and an
     * empty list render the same way.
     */
    private var mDataList: ArrayList<UserInfo>? = null

    override fun getLayoutId(): Int
        = R.layout.follow_item_more_view

    /**
     * The weak reference means renderView returns early once the view has been collected, instead
     * of keeping the view alive.
     */
    private var mViewRef: WeakReference<View>? = null

    /**
     * This is set to true right after the request is queued, not when the response arrives. It
     * stops a rebind from fetching again, and it is what lets an empty result collapse the view.
     */
    private var loaded: Boolean = false

    private var adapter: UserListAdapter? = null
    /**
     * One listener is created per item and attached again on every render.
     */
    private val clickListener: View.OnClickListener = OpenFollowListListener(context)

    private class OpenFollowListListener internal constructor(private val context: Context) : View.OnClickListener {

        override fun onClick(view: View) {
            // 打开用户关注列表
            OpenSDK.getInstance().handle(context as Activity, context.resources.getString(R.string.app_page_scheme) + "://user_follow_list")

            ExposeReporter.traceEvent("01004012")
        }
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        // The reference is replaced on every bind so a recycled holder's current view is the one
        // that gets rendered.
        mViewRef = WeakReference(viewHolder.itemView)

        // The first bind renders before loaded is set, so an empty list does not collapse the view
        // before any data arrives.
        renderView()

        if (!loaded) {
            loadUsers()
            loaded = true

            ExposeReporter.traceEvent("01004011")
        }
    }

    private fun loadUsers() {
        // The request is built off the main thread, on the network IO executor.
        AppExecutors.getInstance().networkIO().execute(LoadUsersTask())
    }

    private fun renderView() {
        val itemView = mViewRef?.get() ?: return

        // A missing exist_follow counts as 0. A value of 0 picks follow_more_interest2, and any
        // other value picks follow_more_interest1.
        val existFollow = data.getData("exist_follow") as Int? ?: 0

        val moreText = itemView.findViewById<TextView>(R.id.follow_more_text)
        moreText.text = if (existFollow == 0)
            context.resources.getString(R.string.follow_more_interest2)
        else
            context.resources.getString(R.string.follow_more_interest1)

        itemView.findViewById<TextView>(R.id.follow_more_text).setOnClickListener(clickListener)

        val recyclerView = itemView.findViewById<RecyclerView>(R.id.follow_more_recycler)
        // The adapter and spacing decoration are attached only once per RecyclerView. Adding the
        // decoration on every render would stack the spacing.
        if (recyclerView.adapter == null) {
            adapter = UserListAdapter(recyclerView)
            recyclerView.adapter = adapter
            val dev_member_width = context.resources.getDimensionPixelSize(R.dimen.dev_member_left)
            recyclerView.addItemDecoration(SpacingItemDecoration(0, dev_member_width))
        } else {
            // This assumes any adapter already on this RecyclerView is a UserListAdapter.
            adapter = recyclerView.adapter as UserListAdapter
        }

        // The click handler reads mDataList when clicked. The bounds check ignores positions past
        // the current list, for example after a shorter list replaces it.
        adapter?.setOnItemClickListener { adapter, itemView, position ->
            if (position >= mDataList?.size ?: 0) {
                return@setOnItemClickListener
            }

            MomentViewHelper.openPersonPage(context, mDataList!![position].uid.toString())
        }
        // Elvis binds tighter than ==, so this is true when the list is null or empty.
        if (mDataList?.size ?: 0 == 0) {
            if (loaded) {
                // After a load, the adapter is cleared and the item collapses to zero height so
                // the parent leaves no gap. Before any load, the view is left untouched.
                adapter?.setData(ArrayList())
                adapter?.notifyDataSetChanged()
                itemView.visibility = View.GONE
                itemView.layoutParams.height = 0
            }
            return
        }
        // This undoes an earlier collapse by restoring WRAP_CONTENT height when data shows up
        // again.
        if (itemView.visibility != View.VISIBLE) {
            itemView.visibility = View.VISIBLE
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        adapter?.setData(mDataList!!)
        adapter?.notifyDataSetChanged()
    }

    private inner class LoadUsersTask internal constructor() : Runnable {

        override fun run() {
            val param = GetUserList1Param()
            // The session's user id is parsed to a long for the request.
            param.tgpid = ServiceLocator.get(SessionServiceProtocol::class.java).userId().parseLong()

            val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetUserList1Service::class.java).postReq(param)

            val req = call.request()

            // NetworkOnly means the response always comes from the network, and the result goes to
            // LoadUsersCallback.
            CacheHttp.enqueue(call, CachePolicy.NetworkOnly, LoadUsersCallback(), GetUserList1Response::class.java, CacheHttp.buildCacheKey(req, ""))
        }

        private inner class LoadUsersCallback : ResultCallback<GetUserList1Response> {
            override fun onSuccess(call: Call<GetUserList1Response>, response: GetUserList1Response) {
                AppExecutors.getInstance().mainThread().execute {
                    // The callback hands the result to the main thread before touching the item's
                    // state.
                    setDataList(response.user_list)
                }
            }

            override fun onFailure(call: Call<GetUserList1Response>, code: Int, msg: String, t: Throwable) {
                AppExecutors.getInstance().mainThread().execute {
                    // A failure stores null, which collapses the item the same way an empty result
                    // does.
                    setDataList(null)
                }
            }
        }
    }

    private fun setDataList(queryRes: ArrayList<UserInfo>?) {
        mDataList = queryRes

        // Rendering is posted as a separate main-thread task, so it runs after the current task
        // finishes rather than inline.
        AppExecutors.getInstance().mainThread().execute { renderView() }
    }

}
