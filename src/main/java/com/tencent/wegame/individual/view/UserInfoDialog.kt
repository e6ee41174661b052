/*
 * Shows a gamer's profile card in a PopupWindow: follow and fan counts, nickname and signature,
 * all read from bean.info. Throughout the card, userId == guestId decides whether the card is the
 * viewer's own. That test sets the isself report flag, decides whether tapping the nickname opens
 * profile settings, and picks the fallback introduction text. The follows and fans areas both open
 * the fans_activity page, with different isFans values. Every navigation dismisses the popup. All
 * views are bound once in the constructor, and showAsDropDown and setWindowAlpha behave as in
 * RuleDialog.
 */
package com.tencent.wegame.individual.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.framework.common.url.FontCache
import com.tencent.wegame.individual.IndividualLayoutIds
import com.tencent.wegame.individual.ResourceIds
import com.tencent.wegame.individual.ViewIds
import com.tencent.wegame.individual.protocol.GamerInfo
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import java.util.Properties

/**
 * 自定义dialog
 */
class UserInfoDialog(
    private val context: Context, val userId: String?, val guestId: String?,
    private val bean: GamerInfo
) :
    PopupWindow(context) {

    /**
     * These nullable view fields are filled in setupViews and read only there; each use is a safe
     * call, so a view the layout lacks is skipped.
     */
    private var nickNameView: TextView? = null
    private var fansNumView: TextView? = null
    private var followsNumView: TextView? = null
    private var signView: TextView? = null
    private lateinit var dialogView: View
    private var followsLayout: RelativeLayout? = null
    private var fansLayout: RelativeLayout? = null

    init {
        this.setupViews()
    }

    private fun setupViews() {
        // info may be null, and every read of it below goes through a safe call or a null check.
        val userInfoBean = bean.info
        val root = LinearLayout(context)
        // As in RuleDialog, inflating into root returns root, so dialogView is the wrapping
        // LinearLayout.
        dialogView = LayoutInflater.from(context).inflate(IndividualLayoutIds.dialog_user_info, root)
        dialogView.isFocusableInTouchMode = true
        this.contentView = dialogView
        // Opening the card is reported with isself 1 when userId equals guestId, which is also
        // true when both are null, and 0 otherwise.
        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context,"16011001", Properties().apply {
            put("isself", if (userId == guestId) 1 else 0)
        })
        // Both counts are shown with toString and use the same font loaded through FontCache.
        this.followsNumView = contentView.findViewById(ViewIds.follows_num)
        //设置字体
        followsNumView?.typeface = FontCache.loadFont(context, "TTTGB.otf")
        followsNumView?.text = userInfoBean?.watch_num.toString()
        this.fansNumView = contentView.findViewById(ViewIds.fans_num)
        //设置字体
        fansNumView?.typeface = FontCache.loadFont(context, "TTTGB.otf")
        fansNumView?.text = userInfoBean?.fans_num.toString()
        this.nickNameView = contentView.findViewById(ViewIds.nick_name)
        nickNameView?.text = userInfoBean?.nick
        // On another user's card the nickname loses its compound drawables and gets no click
        // handler. On the viewer's own card the open is reported again under a second event id,
        // and the nickname opens profile settings.
        if (userId != guestId) {
            nickNameView?.setCompoundDrawables(null, null, null, null)
        } else {
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context,"16011002")
            nickNameView?.setOnClickListener {
                // The target is an app-scheme URI with authority user_profile_setting and no query
                // parameters; the popup is dismissed after navigating.
                val builder = Uri.Builder()
                builder.scheme(context.resources.getString(StringResources.app_page_scheme))
                builder.authority("user_profile_setting")

                val url = builder.build().toString()
                PageNavigator.openUri(context, url)
                dismiss()
            }
        }
        val onlineView = contentView.findViewById<TextView>(ViewIds.online)
        this.followsLayout = contentView.findViewById(ViewIds.follows_layout)
        followsLayout?.setOnClickListener {
            // Reporting and navigation happen only when both ids are present; otherwise the tap
            // does nothing and the popup stays open.
            if (context != null && userId != null && guestId != null) {
                ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context,"16005001", Properties().apply {
                    put("userId", userId)
                    put("isself", if (userId == guestId) 1 else 0)
                })

                val builder = Uri.Builder()
                builder.scheme(context.resources.getString(StringResources.app_page_scheme))
                builder.authority("fans_activity")
                builder.appendQueryParameter("guestId", guestId)
                builder.appendQueryParameter("userId", userId)
                // The follows area sends isFans 2 and the fans area below sends 1; apart from that
                // and the report event id, both handlers build the same URI from guestId and
                // userId.
                builder.appendQueryParameter("isFans", "2")
                val url = builder.build().toString()
                PageNavigator.openUri(context, url)
                dismiss()
            }
        }

        this.fansLayout = contentView.findViewById(ViewIds.fans_layout)
        fansLayout?.setOnClickListener {
            if (context != null && userId != null && guestId != null) {
                // Reported under its own event id with the same userId and isself properties as
                // the follows tap.
                ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context, "16004001", Properties().apply {
                    put("userId", userId)
                    put("isself", if (userId == guestId) 1 else 0)
                })

                val builder = Uri.Builder()
                builder.scheme(context.resources.getString(StringResources.app_page_scheme))
                builder.authority("fans_activity")
                builder.appendQueryParameter("guestId", guestId)
                builder.appendQueryParameter("userId", userId)
                builder.appendQueryParameter("isFans", "1")
                val url = builder.build().toString()
                PageNavigator.openUri(context, url)
                dismiss()
            }
        }

        val authInfo = contentView.findViewById<TextView>(ViewIds.auth_info)

        this.signView = contentView.findViewById(ViewIds.personal_info)
        // A null or empty sign falls back to a resource text: introduce_host on the viewer's own
        // card, introduce_guest on anyone else's.
        if (userInfoBean?.sign != null && userInfoBean.sign != "") {
            signView?.text = userInfoBean.sign
        } else {
            if (userId == guestId) {
                signView?.text = context.resources.getString(ResourceIds.introduce_host)
            } else {
                signView?.text = context.resources.getString(ResourceIds.introduce_guest)
            }
        }
        this.width = LinearLayout.LayoutParams.MATCH_PARENT
        this.height = LinearLayout.LayoutParams.WRAP_CONTENT
        this.isFocusable = true

        // 测量获取面板实际宽高
        dialogView.measure(0, 0)
    }

    override fun showAsDropDown(anchor: View) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            val visibleFrame = Rect()
            anchor.getGlobalVisibleRect(visibleFrame)
            val height = anchor.resources.displayMetrics.heightPixels - visibleFrame.bottom
            // Example: heightPixels 1920 and an anchor bottom at 400 give 1520. Before API 24 the
            // WRAP_CONTENT height set in setupViews is kept.
            this.height = height
        }
        super.showAsDropDown(anchor)
    }

    /** A cancelable popup is focusable, so the back key and outside touches close it. */
    fun setCancelable(cancelable: Boolean) {
        isFocusable = cancelable
    }

    fun setWindowAlpha(alpha: Float) {
        // Throws when the dialog's context is not an Activity, since only an Activity's window can
        // be dimmed here.
        val holderActivity = context as? Activity ?: throw Exception("context is not activity!")
        val params = holderActivity.window.attributes
        params.alpha = alpha
        holderActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Reassigning attributes makes the window apply the alpha, and the flag is added again on
        // each call.
        holderActivity.window.attributes = params
    }

    fun onFocusChanged(hasFocus: Boolean) {
    }
}
