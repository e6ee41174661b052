/*
 * Shows the user centre for a user id taken from the intent's data URI, and keeps only one guest
 * page per user open. On create it registers with TopicBus, reads the id, attaches
 * UserCenterFragment with the id string, and publishes its own hash code and numeric id on the
 * "guest_center" topic. Every registered instance receives that event in onUniqueEvent. Any other
 * instance showing the same id finishes itself. Unregistering in onDestroy stops delivery.
 */
package com.tencent.wegame.individual

import android.os.Bundle
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.ext.parseLong

class GuestActivity : BaseFragmentActivity() {
    private var userId: Long = 0
    private var userIdString: String? = null

    companion object {
        private var eventTopic = "guest_center"
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        // Registering before showUserCenter publishes means this instance also gets its own event,
        // which the hash code check in onUniqueEvent then ignores.
        TopicBus.getInstance().register(this)
        setContentView(R.layout.activity_guest)
        parseIntent()

        showUserCenter()
    }

    private fun showUserCenter() {
        StatusBarUtil.makeStatusBarTransparent(this)
        val userCenterFragment = UserCenterFragment()
        val bundle = Bundle()
        bundle.putString("userId", userIdString)
        userCenterFragment.arguments = userCenterFragment.prepareArguments(bundle)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, userCenterFragment)
                .commit()
        // Tell other guest pages of the same user to close themselves
        TopicBus.getInstance().publish(eventTopic, mapOf(
                "hashCode" to hashCode(),
                "userId" to userId))
    }

    private fun parseIntent() {
        val uri = intent.data
        if (uri != null) {
            userIdString = uri.getQueryParameter("userId")
            if (userIdString != null) {
                userId = userIdString!!.parseLong()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        com.tencent.wegame.eventbus.TopicBus.getInstance().unregister(this)
    }

    @Topic(topic = "guest_center")
    fun onUniqueEvent(data: Any) {
        // The casts assume the map shape built in showUserCenter: hashCode boxed as Int and userId
        // as Long.
        val map = data as Map<*, *>
        val currentHashCode = map["hashCode"] as Int
        val currentId = map["userId"] as Long
        // Example: page A (hash 11, user 5) is open and page B (hash 22, user 5) publishes. A sees
        // 22 != 11 and 5 == 5, so it finishes. B sees its own hash and stays.
        if (currentHashCode != hashCode() && currentId == userId) {
            finish()
        }
    }
}
