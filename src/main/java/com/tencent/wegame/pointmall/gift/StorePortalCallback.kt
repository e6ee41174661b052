/*
 * Fills the sign-in fragment's store portal area from a StorePortalWrap response delivered through
 * ResultCallback. onSuccess runs top to bottom: it checks that the fragment is still alive and the
 * response code is zero, marks the sign-in load finished, then binds the goods, the record, a
 * strip of up to three activity images and finally the bottom banner. Each section is shown,
 * hidden or given click listeners depending on whether its part of response.data is present. The
 * banner step copies the ads into the fragment's adverts list and asks the fragment to redraw the
 * banner.
 */
package com.tencent.wegame.pointmall.gift

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.pointmall.PointmallDimens
import com.tencent.wegame.pointmall.ViewIds
import com.tencent.wegame.pointmall.protocol.StorePortalWrap
import cache.http.ResultCallback
import retrofit2.Call

/**
 * The fragment is kept internal so that ThirdEnterClickListener can reach its context when a click
 * arrives.
 */
class StorePortalCallback internal constructor(internal val fragment: SignInFragment) : ResultCallback<StorePortalWrap> {

    override fun onFailure(call: Call<StorePortalWrap>, code: Int, msg: String, throwable: Throwable) {
        if (fragment.alreadyDestroyed()) return

    }

    override fun onSuccess(call: Call<StorePortalWrap>, response: StorePortalWrap) {
        // The response can arrive after the fragment is torn down, so every view lookup below sits
        // behind this guard.
        if (fragment.alreadyDestroyed()) return

        if (response.code != 0) {
            return
        }

        // Reached only for code 0, so a non-zero response returns before finishSignInLoad is
        // called from here.
        fragment.finishSignInLoad(true)

        // Passes ruleurl through, or null when the response carries no data at all.
        fragment.setSource(if (response.data == null) null else response.data!!.ruleurl)

        if (response.data?.goods != null
                ) {
            val my_pic = fragment.contentView.findViewById<View>(ViewIds.sign_days) as TextView
            my_pic.text = response.data?.goods?.name
            RequestManager.Companion.with(fragment.context as Activity).load(
                    response.data?.goods?.pic ?: ""
            ).into(fragment.contentView.findViewById<View>(ViewIds.good_pic) as ImageView)

            // The listener is handed the whole response, so a click works on the data from this
            // load.
            fragment.contentView.findViewById<View>(ViewIds.sign_days).setOnClickListener(fragment.StorePortalCallback().StorePortalGoodsClickListener(response))
        }

        if (response.data?.record != null) {
            // head_sign_layout gets a click listener only when a record is present.
            fragment.contentView.findViewById<View>(ViewIds.head_sign_layout).setOnClickListener(fragment.StorePortalCallback().StorePortalRecordClickListener(response))
        }

        // Elvis binds tighter than <=, so this reads (size ?: 0) <= 0, and an empty list hides the
        // entry strip just as a null one does.
        if (response.data?.activityenter == null || response.data?.activityenter?.size ?: 0 <= 0) {
            fragment.contentView.findViewById<View>(ViewIds.three_enters_layout).visibility = View.GONE
        } else {
            fragment.contentView.findViewById<View>(ViewIds.three_enters_layout).visibility = View.VISIBLE


            (fragment.contentView.findViewById<View>(ViewIds.activity_title) as TextView).text = response.data?.allinfo?.name
            // The allinfo marker is shown and top_layout made clickable only for a non-empty url;
            // otherwise the marker is hidden and no listener is set.
            if (response.data?.allinfo?.url != null && "" != response.data?.allinfo?.url) {
                fragment.contentView.findViewById<View>(ViewIds.allinfo).visibility = View.VISIBLE
                fragment.contentView.findViewById<View>(ViewIds.top_layout).setOnClickListener(fragment.StorePortalCallback().StorePortalAllInfoClickListener(response))
            } else {
                fragment.contentView.findViewById<View>(ViewIds.allinfo).visibility = View.GONE
            }



            //第一个活动图片
            if (response.data?.activityenter?.get(0) != null && response.data?.activityenter?.get(0)!!.pic != null && "" != response.data?.activityenter?.get(0)!!.pic) {
                val image = fragment.contentView.findViewById<View>(ViewIds.first_img) as ImageView
                val first_img_layouot_params = image.layoutParams as LinearLayout.LayoutParams
                // Each of the three images gets one third of ScreenUtils.getScreenWidth() minus the white_space_margin
                // dimension.
                first_img_layouot_params.width = (ScreenUtils.getScreenWidth() - fragment.context.resources.getDimensionPixelSize(PointmallDimens.white_space_margin)) / 3
                // Integer division runs before the multiply: a width of 300 gives 300 / 103 = 2,
                // then 2 * 43 = 86, so the height moves in steps of 43 rather than following
                // 43/103 of the width exactly.
                first_img_layouot_params.height = first_img_layouot_params.width / 103 * 43
                (fragment.contentView.findViewById<View>(ViewIds.first_img) as ImageView).layoutParams = first_img_layouot_params
                (fragment.contentView.findViewById<View>(ViewIds.first_img) as ImageView).visibility = View.VISIBLE
                RequestManager.Companion.with(fragment.context as Activity).load(response.data?.activityenter?.get(0)!!.pic).dontAnimate().into(fragment.contentView.findViewById<View>(ViewIds.first_img) as ImageView)
                fragment.contentView.findViewById<View>(ViewIds.first_img).setOnClickListener(fragment.StorePortalCallback().StorePortalFirstEnterClickListener(response))
            }
            //第二个活动图片
            if (response.data?.activityenter?.getOrNull(1) != null && response.data?.activityenter?.get(1)!!.pic != null && "" != response.data?.activityenter?.get(1)!!.pic) {
                val image = fragment.contentView.findViewById<View>(ViewIds.second_img) as ImageView
                val second_img_layouot_params = image.layoutParams as LinearLayout.LayoutParams
                second_img_layouot_params.width = (ScreenUtils.getScreenWidth() - fragment.context.resources.getDimensionPixelSize(PointmallDimens.white_space_margin)) / 3
                second_img_layouot_params.height = second_img_layouot_params.width / 103 * 43
                (fragment.contentView.findViewById<View>(ViewIds.second_img) as ImageView).layoutParams = second_img_layouot_params
                (fragment.contentView.findViewById<View>(ViewIds.second_img) as ImageView).visibility = View.VISIBLE
                RequestManager.Companion.with(fragment.context as Activity).load(response.data?.activityenter?.get(1)!!.pic).dontAnimate().into(fragment.contentView.findViewById<View>(ViewIds.second_img) as ImageView)
                fragment.contentView.findViewById<View>(ViewIds.second_img).setOnClickListener(fragment.StorePortalCallback().StorePortalSecondEnterClickListener(response))
            }
            //第三个活动图片
            if (response.data?.activityenter?.getOrNull(2) != null && response.data?.activityenter?.get(2)!!.pic != null && "" != response.data?.activityenter?.get(2)!!.pic) {
                val image = fragment.contentView.findViewById<View>(ViewIds.third_img) as ImageView
                val third_img_layouot_params = image.layoutParams as LinearLayout.LayoutParams
                third_img_layouot_params.width = (ScreenUtils.getScreenWidth() - fragment.context.resources.getDimensionPixelSize(PointmallDimens.white_space_margin)) / 3
                third_img_layouot_params.height = third_img_layouot_params.width / 103 * 43
                (fragment.contentView.findViewById<View>(ViewIds.third_img) as ImageView).layoutParams = third_img_layouot_params
                (fragment.contentView.findViewById<View>(ViewIds.third_img) as ImageView).visibility = View.VISIBLE
                RequestManager.Companion.with(fragment.context as Activity).load(response.data?.activityenter?.get(2)!!.pic).dontAnimate().into(fragment.contentView.findViewById<View>(ViewIds.third_img) as ImageView)
                // The third image uses ThirdEnterClickListener, built from this callback and the
                // response.
                fragment.contentView.findViewById<View>(ViewIds.third_img).setOnClickListener(ThirdEnterClickListener(this, response))
            }
        }

        // 下方banner
        if (response.data?.advertising == null || (response.data != null && response.data?.advertising != null && response.data?.advertising?.size == 0)) {
            fragment.contentView.findViewById<View>(ViewIds.banner_layout).visibility = View.GONE
            return
        }
        fragment.contentView.findViewById<View>(ViewIds.banner_layout).visibility = View.VISIBLE
        // initBanner runs before adverts is refilled; clearing first means the list holds only
        // this response's ads, so repeated successes add no duplicates, and updateBanner then
        // redraws from it.
        fragment.initBanner()
        fragment.adverts.clear()
        fragment.adverts.addAll(response.data?.advertising!!)
        fragment.updateBanner()
    }
}
