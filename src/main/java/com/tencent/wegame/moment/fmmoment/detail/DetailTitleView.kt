/*
 * Shows the author header of a detail page: avatar, name, identity badge, description, and either
 * a view count (on the viewer's own post) or a follow button (on anyone else's). bindFeed stores
 * the feed and fills every child view, and onClick later reads that stored feed. The follow
 * button's tag holds the current follow state as a Boolean. A click flips the tag before the
 * request is sent, FollowCallback rewrites it when the result code is not 1, and userFollowEvent
 * syncs it from bus events, which arrive only between register and unregister.
 */
package com.tencent.wegame.moment.fmmoment.detail

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.view.IdentityTag
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.desc.FeedDescFormatter
import com.tencent.wegame.moment.fmmoment.desc.FeedDescProvider
import com.tencent.wegame.moment.fmmoment.helper.FollowButtonHelper
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.service.business.RequestCallback
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator

/**
 * 详情页标头
 */
class DetailTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet)
  : ConstraintLayout(context, attrs), View.OnClickListener {

  /**
   * Set only by bindFeed; while it is null, onClick returns at once.
   */
  private var feed: FeedBean? = null

  init {
    // Inflates with attachToRoot true, so the findViewById calls below find the layout's children
    // directly on this view.
    LayoutInflater.from(context).inflate(MomentLayoutIds.item_moment_userinfo, this, true)
  }

  fun bindFeed(feed: FeedBean) {
    this.feed = feed

    RequestManager.with(context)
        .load(this.feed?.owner_info?.picurl)
        .placeholder(MomentDrawableIds.default_head_icon)
        .error(MomentDrawableIds.default_head_icon)
        .dontAnimate()
        .circleCrop()
        .into(findViewById<ImageView>(MomentViewIds.feed_title_icon))
    findViewById<ImageView>(MomentViewIds.feed_title_icon).setOnClickListener(this)

    // The display name comes from the feed extra "userName", not from owner_info.
    findViewById<TextView>(MomentViewIds.feed_title_name).text = this.feed?.getExtra("userName")
    findViewById<TextView>(MomentViewIds.feed_title_name).setOnClickListener(this)

    findViewById<TextView>(MomentViewIds.feed_title_follow).setOnClickListener(this)
    // TextUtils.equals treats two nulls as equal, so a null session id with a null owner uid also
    // takes the own-post branch.
    val self = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()

    if (TextUtils.equals(self, this.feed?.owner_info?.uid)) {
      findViewById<TextView>(MomentViewIds.feed_title_expose).visibility = View.VISIBLE
      // A null expose_num is shown as 0 in the views_num text.
      findViewById<TextView>(MomentViewIds.feed_title_expose).text = ResourceUtils.getString(MomentStrings.views_num, this.feed?.expose_num ?: 0)
      findViewById<TextView>(MomentViewIds.feed_title_follow).visibility = View.GONE
    } else {
      findViewById<TextView>(MomentViewIds.feed_title_follow).visibility = View.VISIBLE
      findViewById<TextView>(MomentViewIds.feed_title_expose).visibility = View.GONE
      // Any nonzero status counts as followed; a null owner_info or status gives 0 and so false.
      val showFollow = (this.feed?.owner_info?.status ?: 0) != 0
      FollowButtonHelper().updateFollowButton(findViewById(MomentViewIds.feed_title_follow), showFollow)
      // The tag is the state that the next follow click reads and inverts.
      findViewById<TextView>(MomentViewIds.feed_title_follow).tag = showFollow
    }

    val identityBean = this.feed?.owner_info?.title_show
    // The badge is shown only for a non-null title_show that passes isValidate, and only the first
    // icon entry is passed on.
    if (identityBean != null && identityBean.isValidate()) {
      findViewById<IdentityTag>(MomentViewIds.feed_title_identity).visibility = View.VISIBLE
      findViewById<IdentityTag>(MomentViewIds.feed_title_identity).showIdentity(identityBean.icons[0].width, identityBean.icons[0].hight, identityBean.icons[0].url, identityBean.value, identityBean.num_type)
    } else {
      findViewById<IdentityTag>(MomentViewIds.feed_title_identity).visibility = View.GONE
      // Background and image are cleared as well as hidden, so the view keeps no badge from an
      // earlier bind.
      findViewById<IdentityTag>(MomentViewIds.feed_title_identity).background = null
      findViewById<IdentityTag>(MomentViewIds.feed_title_identity).clearImage()
    }

    val descProvider: FeedDescProvider = FeedDescFormatter()
    findViewById<TextView>(MomentViewIds.feed_title_desc).text = descProvider.buildText(this.feed)
  }

  fun register() {
    TopicBus.getInstance().register(this)
  }

  fun unregister() {
    TopicBus.getInstance().unregister(this)
  }

  override fun onClick(v: View?) {
    // Every click is ignored until a feed with owner_info has been bound.
    this.feed?.owner_info?: return

    val viewId = v?.id
    when (viewId) {
      MomentViewIds.feed_title_icon, MomentViewIds.feed_title_name -> {
        val uid = this.feed!!.owner_info!!.uid
        // An empty or null uid returns here, which is what lets the !! on the next use hold.
        if (TextUtils.isEmpty(uid)) {
          return
        }
        MomentViewHelper.openPersonPage(context, this.feed!!.owner_info!!.uid!!)
      }
      MomentViewIds.feed_title_follow -> {
        val userId = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
        // A missing or non-Boolean tag reads as not followed.
        val isFollow = v?.tag as? Boolean?: false
        val textView = v as TextView
        // The tag is flipped before the request, so a second quick click sends the opposite
        // action.
        textView.tag = !isFollow
        FollowButtonHelper().onFollowClick(textView, userId, this.feed!!.owner_info!!.uid, !isFollow, FollowCallback(textView))
      }
    }
  }

  /**
   * Called by TopicBus only while this view is registered; an event without a Boolean isFollow or
   * a String userId is dropped.
   */
  @Topic(topic = "USER_FOLLOW_SUCCESS") fun userFollowEvent(messageData: Map<String, Any>) {
    /**
     *  messageData = {isFollow:boolean 是否关注, userId:String 操作关注用户id}
     */
    val isFollow: Boolean = messageData["isFollow"] as? Boolean?: return
    val userId = messageData["userId"] as? String?: return
    // The button is updated only when it is visible (not the viewer's own post) and the event is
    // about this feed's owner.
    if (findViewById<TextView>(MomentViewIds.feed_title_follow).visibility == View.VISIBLE
        && TextUtils.equals(feed?.owner_info?.uid, userId)) {
      FollowButtonHelper().updateFollowButton(findViewById(MomentViewIds.feed_title_follow), isFollow)
      findViewById<TextView>(MomentViewIds.feed_title_follow).tag = isFollow
    }
  }

  /**
   * Keeps the button passed in at click time so that the result can be written back to it.
   */
  private class FollowCallback(private val view: TextView?): RequestCallback {

    override fun onFollowResult(code: Int, msg: String, isFollow: Boolean) {
      // With code 1 the button stays as the click left it. With any other code, the isFollow from
      // the callback is applied to both the button and its tag.
      if (code != 1 && view != null) {
        FollowButtonHelper().updateFollowButton(view, isFollow)
        view.tag = isFollow
      }
    }
  }
}
