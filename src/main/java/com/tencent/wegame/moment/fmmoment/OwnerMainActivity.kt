/*
 * Hosts an OwnerMomentFragment for the userId query parameter of the launching URI and keeps only
 * one such page open per owner. In initContent it registers on TopicBus and publishes its own
 * hashCode and owner id on the owner_main topic. Each registered instance receives that event, and
 * any other instance showing the same owner finishes itself. Tapping the title refreshes the
 * fragment's list.
 */
package com.tencent.wegame.moment.fmmoment

import android.text.TextUtils
import android.view.View
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.moment.MomentMainFragment
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import org.jetbrains.anko.bundleOf

class OwnerMainActivity : AppBaseActivity() {

    /**
     * Stays 0 until initContent parses the userId parameter, and onUniqueEvent compares against
     * it.
     */
    private var ownerId: Long = 0

    override fun onDestroy() {
        super.onDestroy()
        TopicBus.getInstance().unregister(this)
    }

    @Topic(topic = "owner_main")
    fun onUniqueEvent(data: Any) {
        // The keys and types match the map published in initContent: hashCode as an Int and userId
        // as a Long.
        val datas = data as Map<String, Any>
        val hashCode = datas["hashCode"] as Int
        val userId = datas["userId"] as Long
        // another page of the same owner was opened: close this one
        if (hashCode != this.hashCode() && userId == ownerId) {
            finish()
        }
    }

    override fun initContent() {
        super.initContent()
        // Registration comes before the publish below, so this instance also receives its own
        // event, and the hashCode check stops it from finishing itself.
        TopicBus.getInstance().register(this)
        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, true)
        titleBar.setTitleVisible(true)
        setActionBarTitle(ResourceUtils.getString(MomentStrings.post_txt))

        val intent = intent
        val dataUri = intent.data
        val userId = dataUri.getQueryParameter("userId")
        // A launch whose URI has no userId, or an empty one, closes at once and shows nothing.
        if (TextUtils.isEmpty(userId)) {
            finish()
            return
        }
        this.ownerId = userId.parseLong()

        val fragment = OwnerMomentFragment()
        fragment.arguments = fragment.buildArguments(
                OwnerMomentListPresenter.defaultFlag,
                bundleOf("ownerId" to ownerId)
        )
        supportFragmentManager.beginTransaction()
                .add(MomentViewIds.content_view_stub, fragment)
                .commit()

        // An older page for the same owner receives this and finishes, so the newest page stays.
        TopicBus.getInstance().publish(eventTopic, mapOf(
                "hashCode" to hashCode(),
                "userId" to ownerId
        ))

        titleBar.setTitleClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                // OwnerMomentFragment implements TabRefreshListener, so this check passes and a
                // title tap reloads the list.
                if (fragment is MomentMainFragment.TabRefreshListener) {
                    fragment.onTabReselected()
                }
            }
        })
    }

    companion object {

        private var eventTopic = "owner_main"
    }
}
