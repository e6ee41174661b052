/*
 * Screen that shows a user's titles inside one UserTitleFragment. dispatchCreate sets the layout
 * and registers on TopicBus, then parseIntentAndBind reads myUserId from the launching URI,
 * compares it with the session user to set isGuest and the header, then initContent sends a trace
 * event, adds the fragment and publishes this instance's hashCode and userId on the user_title
 * topic. onUniqueEvent finishes this screen when a message from another instance carries a Long
 * userId equal to myUserId.
 */
package com.tencent.wegame.individual

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator
import org.jetbrains.anko.bundleOf
import java.util.Properties

class UserTitleActivity : BaseFragmentActivity() {

    /**
     * Id of the user whose titles are shown, from the myUserId query parameter.
     */
    private var myUserId: String? = null
    /**
     * True when myUserId differs from the session user; set in parseIntentAndBind before
     * initContent reads it.
     */
    private var isGuest = false

    private fun initContent() {
        StatusBarUtil.makeStatusBarTransparent(this)
        val protocol = ServiceLocator.getService(ReportServiceProtocol::class.java)

        val properties = Properties()
        // isself is 1 when viewing one's own titles and 0 for a guest.
        properties["isself"] = if (isGuest.not()) 1 else 0
        protocol.traceEvent(themeContext, "18002001", properties)

        // Both branches differ only in the isGuest argument; replace with fragmentTag keeps a
        // single title fragment in the container.
        if (isGuest.not()) {
            UserTitleFragment::class.java.newInstance().let { fragment ->
                fragment.arguments = fragment.createDsBundle(
                    bundleOf(
                        "myUserId" to myUserId,
                        "isGuest" to false
                    )
                )
                supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, fragmentTag).commit()
            }
        } else {
            UserTitleFragment::class.java.newInstance().let { fragment ->
                fragment.arguments = fragment.createDsBundle(
                    bundleOf(
                        "myUserId" to myUserId,
                        "isGuest" to true
                    )
                )
                supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, fragmentTag).commit()
            }
        }

        // The topic is fragmentTag, "user_title", the same one onUniqueEvent listens on; hashCode
        // lets receivers recognise their own message.
        TopicBus.getInstance().publish(fragmentTag,
                mapOf("hashCode" to hashCode(), "userId" to myUserId))

        contentView.findViewById<RelativeLayout>(R.id.back_arrow_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    private fun parseIntentAndBind() {
        val data = intent.data
        if (data != null) {
            myUserId = data.getQueryParameter("myUserId")
            // A URI without myUserId closes the screen.
            if (myUserId == null) {
                finish()
                return
            }

            val a = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
            // Matching the session user id means the own view: own title text and the visit link
            // hidden.
            if (a == myUserId) {
                contentView.findViewById<TextView>(R.id.game_title).text = ResourceUtils.getString(R.string.user_title_activity)
                isGuest = false
                contentView.findViewById<TextView>(R.id.tv_visit_mytitle).visibility = View.GONE
            } else {
                contentView.findViewById<TextView>(R.id.game_title).text = ResourceUtils.getString(R.string.user_title_activity_1)
                isGuest = true
                contentView.findViewById<TextView>(R.id.tv_visit_mytitle).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tv_visit_mytitle).setOnClickListener {
                    ServiceLocator.getService(ReportServiceProtocol::class.java)
                        .traceEvent(this@UserTitleActivity.themeContext, "18002005")
                    // The link reopens this screen for the session user, so a session id of 123
                    // gives myUserId=123&confirm_login=1.
                    val path = "${themeContext.getString(StringResources.app_page_scheme)}://usertitle_activity?myUserId=$a&confirm_login=1"
                    OpenSDK.peekInstance().handle(themeContext as Activity, path)
                }
            }

            return
        }

        // Reached only when the intent has no data URI, which closes the screen.
        finish()
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        // Registering before initContent publishes means this instance also receives its own
        // message, which the hashCode check ignores.
        TopicBus.getInstance().register(this)
        setContentView(R.layout.activity_usertitle)
        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, false)

        // parseIntentAndBind must run first because initContent reads isGuest and myUserId.
        parseIntentAndBind()
        initContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in dispatchCreate so the bus stops delivering to a destroyed
        // activity.
        TopicBus.getInstance().unregister(this)
    }

    @Topic(topic = "user_title")
    fun onUniqueEvent(data: Any) {
        // The payload is cast to Map; a non-map payload throws ClassCastException.
        data as Map<*, *>
        // Messages whose userId is not a Long are ignored.
        if (data["userId"] !is Long) {
            return
        }

        val h = data["hashCode"] as Int
        val u = data["userId"] as Long
        // Messages from this same instance are skipped by comparing hashCode.
        if (h == hashCode()) {
            return
        }

        // A myUserId that is not numeric gives null, so it never matches and the screen stays
        // open.
        val a = myUserId?.toLongOrNull()
        if (a != null && u == a) {
            // the same user.
            finish()
        }
    }

    companion object {
        /**
         * Used both as the fragment tag and as the bus topic name.
         */
        private const val fragmentTag = "user_title"
    }
}
