/*
 * Drives a slide-up panel that shows one IdentityBean title and, when userId equals guestId, lets
 * the viewer wear or remove it. A tapped roulette item reaches floatCallback, which inflates the
 * panel's ViewStub on first use, animates the layout into place and calls bindIdentity.
 * bindIdentity stores the bean as the current identity and redraws the icon, button, texts,
 * progress and rank. The button runs toggleIdentity, which flips is_on at once and posts a
 * SetTitleParam, flipping it back on failure; submitting blocks overlapping requests.
 * onIdentityChanged lets outside change events update the bound bean.
 */
package com.tencent.wegame.individual.header

import android.animation.ObjectAnimator
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.view.IdentityTag
import com.tencent.wegame.framework.resource.IdentityBean
import com.tencent.wegame.individual.IndividualColors
import com.tencent.wegame.individual.DrawableRes2 as IndividualDrawable
import com.tencent.wegame.individual.ResourceIds as IndividualSid
import com.tencent.wegame.individual.ViewIds as IndividualViewIds
import com.tencent.wegame.individual.header.roulette.FloatManager
import com.tencent.wegame.individual.header.roulette.ItemBinder

import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.log2.Logger

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

import retrofit2.Call

import java.util.Properties

/**
 * guestId is compared with userId to choose owner or guest mode in bindIdentity, and it is also
 * attached to the trace sent on every bind.
 */
class IdentityFloatDetail
(val floatLayout: ViewGroup, private val userId : String, private val guestId : String)
    : FloatManager(), View.OnClickListener {

    companion object {
        /**
         * Logs only the failures of the set-title request.
         */
        val LOGGER = Logger.TaggedLogger("FloatDetailManager")
    }

    private val floatCallback = object : ItemBinder {
        override fun bind(view: View, o: Any?) {
            if (o !is IdentityBean) return
            // A ViewStub can be inflated only once. Finding float_left is taken as the sign that
            // inflation already happened, so later taps go straight to showing the panel.
            if (floatLayout.findViewById<View>(IndividualViewIds.float_left) == null) {
                // 延迟加载详情页面
                floatLayout.findViewById<ViewStub>(IndividualViewIds.float_viewstub).inflate()
            }
            showDetail()
            // Binding comes after inflation because bindIdentity looks up the detail views by id.
            bindIdentity(o)
        }
    }

    // Bean currently shown. It is null until the first bind, and while it is null toggleIdentity
    // and onIdentityChanged do nothing.
    private var identity: IdentityBean? = null

    // True from the moment a set-title request is sent until either callback runs; both callbacks
    // reset it.
    private var submitting = false

    init {
        // 关闭浮层
        floatLayout.findViewById<ImageView>(IndividualViewIds.close).setOnClickListener(this)

        // The panel itself listens too. Its id matches no branch in onClick, so background taps do
        // nothing, yet they are not passed to views behind it.
        floatLayout.setOnClickListener(this)
    }

    override fun getFloatCallback(): ItemBinder {
        return floatCallback
    }

    private fun showDetail() {
        ObjectAnimator.ofFloat(floatLayout, "translationY", 0f).apply {
            duration = 360
            interpolator = DecelerateInterpolator()
        } .start()
    }

    // Moves the layout down by its own current height over 300 ms. If it has not been laid out
    // yet, height is 0 and it stays put.
    private fun hideDetail() {
        ObjectAnimator.ofFloat(floatLayout, "translationY", floatLayout.height.toFloat()).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        } .start()
    }

    private fun toggleIdentity() {
        val identity = identity ?: return
        // While a request is pending, further taps are dropped; otherwise a double tap would flip
        // is_on twice and send two opposite requests.
        if (submitting) return

        submitting = true

        // 头衔佩戴
        // 通知服务器
        // 更新列表UI
        // 将最新的信息带出
        val param = SetTitleParam()
        param.title_id = identity.id
        param.game_id = identity.game_id
        // op_type is the new is_on value: a bean with is_on 0 sends op_type 1, and one with is_on
        // 1 sends 0.
        param.op_type = if (identity.is_on == 0) 1 else 0

        Properties().apply {
            setProperty("optype", param.op_type.toString())
        }.run {
            TraceReporter.trace("18001003", properties = this)
        }
        // The flip happens before the request so the button redraws at once. onFailure undoes it,
        // and onSuccess does not rebind because the UI already shows the new state.
        identity.is_on = if (identity.is_on == 0) 1 else 0
        bindIdentity(this.identity)

        val setTitleApi = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(SetTitleService::class.java)
                .postReq(param)

        CacheHttp.enqueue(
                setTitleApi, CachePolicy.NetworkOnly,
                object : ResultCallback<SetTitleData> {
                    override fun onSuccess(call: Call<SetTitleData>, response: SetTitleData) {
                        submitting = false
                        // Publishes the bean's id and its already-flipped is_on so other
                        // subscribers can sync. If this event reaches onIdentityChanged here, the
                        // unchanged value makes it a no-op.
                        TopicBus.getInstance().publish(
                                "EVENT_IDENTITY_CHANGE", mapOf(
                                "id" to identity.id,
                                "isOn" to identity.is_on
                        ))
                        notifyResult(param.game_id, param.op_type)
                    }

                    // Rolls back the optimistic flip, redraws, and releases submitting so the user
                    // can tap again.
                    override fun onFailure(call: Call<SetTitleData>, code: Int, msg: String, error: Throwable) {
                        identity.apply {
                            this.is_on = if (this.is_on == 0) 1 else 0
                        }

                        bindIdentity(this@IdentityFloatDetail.identity)

                        submitting = false

                        // Falls back to a local string when the server message is empty.
                        ToastUtil.showToast(if (msg.isEmpty()) ResourceUtils.getString(IndividualSid.float_detail_manager) else msg)

                        LOGGER.error("code = $code, msg = $msg")
                    }
                }
        )
    }

    // Only the close and wear buttons act; any other id, including the panel's own, is ignored.
    override fun onClick(v: View) {
        when (v.id) {
            IndividualViewIds.float_button -> {
                toggleIdentity()
            }

            IndividualViewIds.close -> {
                hideDetail()
            }
        }
    }

    /**
     * 数据变更回调
     */
    fun onIdentityChanged(id: Int, isOn: Int) {
        // 根据传过来的id来筛选哪个IdentityBean变了
        identity?.let {
            if (it.id != id) return
            // Rebinding only on a real change stops an event carrying the value already shown from
            // redrawing the panel and sending another bind trace.
            if (it.is_on != isOn) {
                it.is_on = isOn
                // 更新UI
                bindIdentity(it)
            }
        }
    }

    /**
     * 绑定UI
     */
    private fun bindIdentity(identity: IdentityBean?) {
        // A null bean leaves both the panel and the stored identity unchanged.
        if (identity != null) {
            // Every bind reports event 18001002, including re-binds after a toggle, a rollback or
            // an outside change.
            TraceReporter.trace("18001002", guestId)
            this.identity = identity
            //绑定头衔
            if (identity.straight_icons.size > 0 && identity.straight_icons[0] != null) {
                // The detail panel draws the first straight icon, while IdentityItemView uses
                // curve_icons.
                floatLayout.findViewById<IdentityTag>(IndividualViewIds.float_identity).visibility = View.VISIBLE
                floatLayout.findViewById<IdentityTag>(IndividualViewIds.float_identity).showIdentityDetail(
                        identity.straight_icons[0].width
                        , identity.straight_icons[0].hight
                        , identity.straight_icons[0].url
                        , identity.value
                        , identity.num_type
                        , identity.is_lighted
                        )

            } else {
                floatLayout.findViewById<IdentityTag>(IndividualViewIds.float_identity).visibility = View.GONE
            }
            val context = floatLayout.context
            //佩戴按钮
            if (userId == guestId) {
                floatLayout.findViewById<TextView>(IndividualViewIds.float_button).visibility = View.VISIBLE
                floatLayout.findViewById<TextView>(IndividualViewIds.float_button).setOnClickListener(this)
                // is_lighted 0 gives the unlit style, and a lit title shows the dressed or dress
                // style according to is_on. Any other value pair leaves the button's text,
                // background and colour as the previous bind left them.
                if (identity.is_lighted == 0) {
                    floatLayout.findViewById<TextView>(IndividualViewIds.float_button)
                            .text = context.getString(IndividualSid.identity_unlight)
                    floatLayout.findViewById<TextView>(IndividualViewIds.float_button)
                            .backgroundResource = IndividualDrawable.identity_button_unlight_bg
                    floatLayout.findViewById<TextView>(IndividualViewIds.float_button)
                            .textColor = ContextCompat.getColor(context, IndividualColors.C5)
                } else if (identity.is_lighted == 1 && identity.is_on == 1) {
                    //点亮并佩戴
                    floatLayout.findViewById<TextView>(IndividualViewIds.float_button).setOnClickListener(this)
                    floatLayout.findViewById<TextView>(IndividualViewIds.float_button)
                            .text = context.getString(IndividualSid.identity_dressed)
                    floatLayout.findViewById<TextView>(IndividualViewIds.float_button)
                            .backgroundResource = IndividualDrawable.identity_button_dressed_bg
                    floatLayout.findViewById<TextView>(IndividualViewIds.float_button)
                            .textColor = ContextCompat.getColor(context, IndividualColors.C7)
                } else if (identity.is_lighted == 1 && identity.is_on == 0) {
                    //点亮未佩戴
                    floatLayout.findViewById<TextView>(IndividualViewIds.float_button).setOnClickListener(this)
                    floatLayout.findViewById<TextView>(IndividualViewIds.float_button)
                            .text = context.getString(IndividualSid.identity_dress)
                    floatLayout.findViewById<TextView>(IndividualViewIds.float_button)
                            .backgroundResource = IndividualDrawable.identity_button_dress_bg
                    floatLayout.findViewById<TextView>(IndividualViewIds.float_button)
                            .textColor = ContextCompat.getColor(context, IndividualColors.C7)
                }
            } else {
                //访客模式下，头衔无法佩戴，点击无反应
                floatLayout.findViewById<TextView>(IndividualViewIds.float_button)
                        .text = context.getString(IndividualSid.identity_obtain)
                floatLayout.findViewById<TextView>(IndividualViewIds.float_button)
                        .backgroundResource = IndividualDrawable.identity_button_unlight_bg
                floatLayout.findViewById<TextView>(IndividualViewIds.float_button)
                        .textColor = ContextCompat.getColor(context, IndividualColors.C5)
                // In guest mode this class never attaches a click listener to the button, so
                // tapping it never reaches toggleIdentity. The panel's own listener set in init is
                // removed as well.
                this@IdentityFloatDetail.floatLayout.setOnClickListener(null)
            }

            //绑定头衔名
            floatLayout.findViewById<TextView>(IndividualViewIds.float_title).text = identity.desc
            //获得说明
            floatLayout.findViewById<TextView>(IndividualViewIds.float_desc).text = identity.cycle_desc
            //绑定进度条进度
            if (identity.need_progress > 0 && identity.light_value > 0) {
                // Progress is a percentage capped at 100. Value 30 with light_value 50 gives
                // round(3000/50) = 60, while value 80 is clamped to 50, giving 100. The
                // light_value > 0 check keeps the division off zero.
                floatLayout.findViewById<ProgressBar>(IndividualViewIds.float_progressBar).visibility = View.VISIBLE
                val valueProgress = Math.min(identity.value, identity.light_value)
                floatLayout.findViewById<ProgressBar>(IndividualViewIds.float_progressBar)
                        .setProgress(Math.round((valueProgress * 100f / identity.light_value)))
            } else {
                floatLayout.findViewById<ProgressBar>(IndividualViewIds.float_progressBar).visibility = View.GONE
            }
            //显示排名
            if (identity.need_progress > 0 && identity.light_value > 0) {
                floatLayout.findViewById<TextView>(IndividualViewIds.float_rank).visibility = View.VISIBLE
                floatLayout.findViewById<TextView>(IndividualViewIds.float_rank)
                        .text = if (identity.value <= identity.light_value) {
                    context.getString(IndividualSid.float_progress_text, identity.value, identity.light_value)
                } else {
                    context.getString(IndividualSid.float_progress_complete_text, identity.value)
                }
            } else {
                floatLayout.findViewById<TextView>(IndividualViewIds.float_rank).visibility = View.GONE
            }
        }
    }

    // result is the op_type that was sent: 0 shows float_detail_manager_1, and anything else shows
    // float_detail_manager_2.
    private fun notifyResult(gameIdL: Long, result: Int) {
        // map result -> str
        if (result == 0) {
            ToastUtil.showToast(ResourceUtils.getString(IndividualSid.float_detail_manager_1))
        } else {
            ToastUtil.showToast(ResourceUtils.getString(IndividualSid.float_detail_manager_2))
        }
    }
}
