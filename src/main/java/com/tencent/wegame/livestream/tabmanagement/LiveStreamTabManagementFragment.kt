/*
 * Hosts the editable grid of live-stream tabs and guards leaving it with unsaved edits. After
 * setTabBeansProvider supplies the game and recommended tab lists, layout inflation builds a
 * three-column grid whose ChannelAdapter receives drag support and a ChannelEventListener for
 * navigation and saving. The host calls isAtTop and requestClose; requestClose compares the
 * adapter's channels with the provider's game tabs and either closes at once or asks through a
 * dialog. Saving goes through setMyLiveTabs behind a non-cancelable progress dialog, and the
 * adapter is released when the view is destroyed.
 */
package com.tencent.wegame.livestream.tabmanagement

import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import cache.http.Result
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.TabListProvider
import com.tencent.wegame.livestream.equalsWithMismatches
import com.tencent.wegame.livestream.protocol.setMyLiveTabs
import com.tencent.wegame.livestream.tabmanagement.drag.AccessibilityDialog as DragCallback
import com.tencent.wegame.service.business.bean.TabBaseBean
import java.net.URLEncoder

class LiveStreamTabManagementFragment : DSSmartLoadFragment() {

    /**
     * Must be set through setTabBeansProvider before the layout is inflated, because
     * onLayoutInflated and requestClose read it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tabBeansProvider: TabListProvider
    /**
     * Built on first access from the current activity, so the fragment must be attached by then;
     * hideProgressDialog also triggers creation when it checks isShowing.
     */
    private val progressDialog: Dialog by lazy {
        LoadingDialog(activity)
    }

    /**
     * Kept after inflation for isAtTop; stays null if the layout has no list view, which makes
     * isAtTop return true.
     */
    private var recyclerView: RecyclerView? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_live_stream_tab_management
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hands cleanup to the adapter once the views are gone; the channelAdapter field itself is
        // not cleared.
        channelAdapter?.release()
    }

    override fun onLayoutInflated(rootView: View?) {
        super.onLayoutInflated(rootView)

        val listView: RecyclerView? = rootView?.findViewById(R.id._recycler_view_)
        if (listView != null) {

            listView.setPadding(
                    TabGridSpacing.listPaddingLeft,
                    TabGridSpacing.listPaddingTop,
                    TabGridSpacing.listPaddingRight,
                    TabGridSpacing.listPaddingBottom
            )

            // Three columns, matching the span of 3 that TabSpanSizeLookup gives to full-width
            // rows.
            val layoutManager = GridLayoutManager(listView.context, 3)
            listView.layoutManager = layoutManager
            val callback = DragCallback()
            val itemTouchHelper = ItemTouchHelper(callback)
            // Attaching the helper enables drag gestures on the list; the same helper is also
            // handed to the adapter below.
            itemTouchHelper.attachToRecyclerView(listView)

            // The adapter starts from the provider's game tabs and recommended tabs, and later
            // comparisons treat the provider's game tabs as the saved state.
            val adapter = ChannelAdapter(listView.context, itemTouchHelper, tabBeansProvider.getGameTabs(), tabBeansProvider.getRecommendTabs())
            channelAdapter = adapter
            layoutManager.spanSizeLookup = TabSpanSizeLookup(adapter)
            listView.adapter=adapter
            adapter.setListener(ChannelEventListener(listView))
        }

        recyclerView=listView
    }

    /**
     * Returns true when there is no list, false when the adapter is not a ChannelAdapter or
     * reports changes, and otherwise true only when the list cannot scroll further up.
     */
    fun isAtTop():Boolean{
        recyclerView?.let {
            val adapter = it.adapter
            if(adapter is ChannelAdapter){
                if(!adapter.isChanged()){
                    return !it.canScrollVertically(-1)
                }
            }
            return false
        }
        return true
    }


    fun requestClose(onClose: ()->Unit){
        // Asks only when the adapter reports a change and its current channels differ from the
        // provider's game tabs by equalsWithMismatches, so edits that end equal to the saved tabs
        // close directly; channelAdapter!! holds because the == true check passed.
        if(channelAdapter?.isChanged() == true && !tabBeansProvider.getGameTabs().equalsWithMismatches(channelAdapter!!.myChannels)){

            // Used by the positive button: it gives the close callback to the adapter as its close
            // action instead of closing here.
            val changeListener: () -> Unit = {
                channelAdapter!!.setCloseAction(FunctionRunnable(onClose))
            }

            // The negative button runs onClose directly through CloseCallbackAction.
            showDiscardDialog(changeListener, CloseCallbackAction(callback = onClose))

        }else{
            onClose.invoke()
        }
    }


    private var channelAdapter: ChannelAdapter? = null


    private fun showProgressDialog() {
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
    }

    private fun hideProgressDialog() {
        // Checking isShowing first means dismiss is only called on a visible dialog; the local
        // name shadows the lazy property.
        val progressDialog = if (progressDialog.isShowing) progressDialog else null
        progressDialog?.dismiss()
    }

    internal class TabSpanSizeLookup(private val adapter: ChannelAdapter) : GridLayoutManager.SpanSizeLookup() {

        // Tab cells take one of the three columns; every other row spans the full width.
        override fun getSpanSize(position: Int): Int {
            return when (adapter.getItemViewType(position)) {
                1, 3, 11 -> 1
                else -> 3
            }
        }
    }

    /**
     * CommonAlertDialog may come back null, in which case nothing is shown and neither callback
     * ever runs.
     */
    private fun showDiscardDialog(changeListener : () -> Unit,onClose: ()->Unit) {
        AlertDialogBuilder.CommonAlertDialog(context)?.apply {
            setMessageText(ResourceUtils.getString(R.string.live_stream_tab_management_activity))
            setNegativeText(ResourceUtils.getString(R.string.live_stream_tab_management_activity_1))
            // Negative button: dismisses the dialog, then runs onClose.
            setNegativeListener(
                    PositiveClickListener(
                            this,
                            onClose
                    )
            )

            setPositiveText(ResourceUtils.getString(R.string.t_g_p_crop_image_u_i_3))
            // Positive button: dismisses the dialog, then runs changeListener.
            setPositiveListener(
                    NegativeClickListener(
                            this,
                            changeListener
                    )
            )
        }?.show()
    }

    /**
     * Dismisses the dialog before invoking the action; it and NegativeClickListener behave
     * identically and differ only in which button they are attached to.
     */
    private class PositiveClickListener(
            private val dialog: AlertDialogBuilder.CommonAlertDialog,
            private val action: ( ) -> Unit
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface?, which: Int) {
            dialog.dismiss()
            action.invoke()
        }
    }



    private class NegativeClickListener(
            private val dialog: AlertDialogBuilder.CommonAlertDialog,
            private val action: () -> Unit
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface?, which: Int) {
            dialog.dismiss()
            action.invoke()
        }
    }

    fun setTabBeansProvider(tabBeansProvider: TabListProvider) {
        this.tabBeansProvider=tabBeansProvider
    }

    private inner class ChannelEventListener(private val listView: RecyclerView) : ChannelAdapter.Listener {

        override fun openTabDetail(view: View, channel: TabBaseBean) {

            // Builds the app scheme followed by ://live_tab_detail with tab_id, tab_type and a
            // form-encoded tab_name, so a name "A B" is sent as "A+B"; activity!! throws if the
            // fragment is detached.
            OpenSDK.peekInstance().handle(activity!!, StringBuilder().append(listView.context!!.resources.getString(R.string.app_page_scheme))
                    .append("://live_tab_detail?tab_id=")
                    .append(channel.id)
                    .append("&tab_type=")
                    .append(channel.type)
                    .append("&tab_name=")
                    .append(URLEncoder.encode(channel.name, "UTF-8"))
                    .toString())
        }

        override fun openLivePage(view: View, channel: TabBaseBean) {


            // Same query parameters as openTabDetail, but the link targets the live page of
            // wg_homepage.
            OpenSDK.peekInstance().handle(activity!!, StringBuilder().append(listView.context!!.resources.getString(R.string.app_page_scheme))
                    .append("://wg_homepage/live_page?tab_id=")
                    .append(channel.id)
                    .append("&tab_type=")
                    .append(channel.type)
                    .append("&tab_name=")
                    .append(URLEncoder.encode(channel.name, "UTF-8"))
                    .toString())
        }

        override fun saveChannels(
                myChannels: MutableList<TabBaseBean>,
                otherChannels: MutableList<TabBaseBean>,
                onNext: Runnable) {
            // Lists equal to the provider's game tabs skip the request and proceed at once.
            if(tabBeansProvider.getGameTabs().equalsWithMismatches(myChannels)){
                onNext.run()
                return
            }
            // The progress dialog cannot be canceled, so the user waits for onResult.
            showProgressDialog()


            val tag = "LiveStreamTabManagementActivity"

            setMyLiveTabs(tag, myChannels, otherChannels, object : DataLoader.LoadCallback<Result> {
                override fun onResult(responseCode: Int, responseMsg: String, result: Result) {
                    // Once the fragment is destroyed the result is dropped: the dialog is not
                    // hidden and onNext is not run.
                    if (alreadyDestroyed()) {
                        return
                    }

                    hideProgressDialog()
                    // Only code 0 counts as success; any other code shows responseMsg as a toast
                    // and onNext is not called, leaving the user on the page.
                    if (responseCode == 0) {
                        onNext.run()

                    } else {
                        ToastUtil.showToast(responseMsg)
                    }
                }
            })

        }
    }

    /**
     * A function object whose invoke just forwards to callback, used as the discard dialog's
     * onClose.
     */
    private class CloseCallbackAction(private val callback : ()->Unit):()->Unit {
        override fun invoke() {
            invokeCallback()
        }

        fun invokeCallback() {
            callback()
        }
    }


}
