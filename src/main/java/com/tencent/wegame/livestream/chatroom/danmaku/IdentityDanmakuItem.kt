/*
 * Binds one identity danmaku row: message text, a round avatar loaded from a URL, an optional
 * local icon, an identity tag, a rounded background for messages sent by the user, and a click
 * that opens the sender's person page. Binding happens only in the payload overload of bindView,
 * where the first payload is read as a SpecialDanmaku. Its cacheEntry may carry a BulletConfig
 * that gives the alpha, and all sizes come from the danmaku text size. When an image finishes
 * loading, the SpecialDanmaku is marked image-loaded.
 */
package com.tencent.wegame.livestream.chatroom.danmaku

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.view.IdentityTag
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LivestreamDrawableIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.chatroom.ChatRoomVideoHelper
import com.tencent.wegame.player.bullet.model.BulletConfig
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import danmaku.core.DanmakuManager
import app.log.AppLog
import danmaku.model.SpecialDanmaku
import danmaku.util.DimensionUtils

class IdentityDanmakuItem (context: Context, private val identityDanmuData:IdentityDanmakuData) : AdapterItem(context) {
    override fun getLayoutId(): Int {
        return LayoutIds.layout_extend_danmaku_view_identity
    }


    /**
     * Left empty, because binding needs the SpecialDanmaku payload, so only the overload below
     * fills the row.
     */
    override fun bindView(viewHolder: ItemViewHolder, position: Int) {

    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int, payloads: List<Any>?) {
        var special= payloads?.getOrNull(0) as? SpecialDanmaku<*>

        var bulletConfig=special?.cacheEntry as? BulletConfig
        // BulletConfig alpha is on a 0–255 scale and is divided down to a view alpha of 0–1, so
        // 128 gives about 0.5. Without a config the row is fully opaque.
        val alpha=bulletConfig?.alpha?.div(255f) ?: 1f
        // The text size is treated as dp for the icon size, with a 3 dp margin, and the content
        // height is the icon size plus two margins. For example, text size 14 at density 2 gives
        // 28 + 2 × 6 = 40 px.
        val tagIconSize=DimensionUtils.dpToPx(DanmakuManager.getDisplayConfig().textSize.toFloat())
        val horizontalMargin=DimensionUtils.dpToPx(3f).toInt()
        var contentHeight= tagIconSize+horizontalMargin * 2

        var contentTextView: TextView? = viewHolder.findView<TextView>(LivestreamViewIds.text)
        if(contentTextView!=null){
            contentTextView.setText(identityDanmuData?.msgContext)
            contentTextView.alpha=alpha
            // The same config number is applied here as raw px, while the heights above treat it
            // as dp.
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DanmakuManager.getDisplayConfig().textSize.toFloat())
            contentTextView.setTextColor(identityDanmuData?.textColor ?: 0)

            AppLog.debug("mira","IdentityDanmakuItem contentHeight:"+contentHeight)

            contentTextView.layoutParams.height=contentHeight.toInt()

        }

        var leftImageView: ImageView? = viewHolder.findView<ImageView>(LivestreamViewIds.left_image)
        if(leftImageView!=null){
            leftImageView.alpha=alpha
            // The avatar is resized and loaded only when a payload exists, since loadIcon needs
            // that SpecialDanmaku to report the load.
            if(payloads?.size ?: 0 > 0){
                val params: LinearLayout.LayoutParams = leftImageView.layoutParams as LinearLayout.LayoutParams
                leftImageView.layoutParams.height=tagIconSize.toInt()
                leftImageView.layoutParams.width=leftImageView.layoutParams.height
                params.leftMargin= horizontalMargin
                loadIcon(identityDanmuData.leftIconUrl ?: "", special!!, leftImageView)
            }

        }

        var leftImageView1: ImageView? = viewHolder.findView<ImageView>(LivestreamViewIds.left_icon)
        if(leftImageView1!=null){
            leftImageView1?.alpha=alpha
            val iconRes=identityDanmuData?.leftIconRes ?: 0
            // The local icon shows only for a positive resource id and is sized to 10/13 of the
            // icon size, so 26 px gives 20 px. Otherwise it is hidden, because the holder may have
            // shown one before.
            if(iconRes > 0){
                val params: LinearLayout.LayoutParams = leftImageView1.layoutParams as LinearLayout.LayoutParams
                leftImageView1.layoutParams.height=(tagIconSize*10/13).toInt()
                leftImageView1.layoutParams.width=leftImageView1.layoutParams.height
                params.leftMargin= horizontalMargin
                leftImageView1.setImageResource(identityDanmuData?.leftIconRes ?: 0)
                leftImageView1.visibility = View.VISIBLE
            }else{
                leftImageView1.visibility = View.GONE
            }
        }

        var identityTag: IdentityTag? = viewHolder.findView<IdentityTag>(LivestreamViewIds.identity_tag)

        if(identityTag!=null){
            identityTag.alpha=alpha
            // The tag height is 5/4 of the icon size, so 40 px becomes 50 px.
            identityTag.layoutParams.height=(tagIconSize*5 / 4).toInt()
            identityTag.imageLoaderCallback = (object : IdentityTag.ImageLoaderCallback {

                // Reads the first payload again when the tag image arrives and marks it
                // image-loaded.
                override fun onImageLoaded(imageView: View) {
                    var special=payloads?.getOrNull(0) as? SpecialDanmaku<*>

                    special?.setImageLoaded(true)
                }
            })
            var identity=identityDanmuData?.identity
            var validIconSize=identity?.icons?.size ?: 0
            // Only the first identity icon is shown. Missing size, url, value or num_type fall
            // back to 0 or an empty string.
            if(validIconSize > 0){
                var identityIcon=identity?.icons?.get(0)
                var iconWidth=identityIcon?.width ?: 0
                var iconHight=identityIcon?.hight ?: 0
                var iconUrl=identityIcon?.url ?: ""
                var value=identity?.value ?: 0
                var numType=identity?.num_type ?: 0
                identityTag.showIdentity(iconWidth, iconHight, iconUrl, value, numType)
            }

        }

        // A message sent by the user gets a rounded background sized to contentHeight, with the
        // config alpha on the 0–255 scale (255 by default). Other rows clear it, since the view
        // may be reused.
        if(identityDanmuData.isSendBySelf==true){
            ChatRoomVideoHelper.setRoundBackground(viewHolder.itemView,contentHeight.toFloat(),bulletConfig?.alpha ?: 255)
        }else{
            viewHolder.itemView .background=null
        }

        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the sender's person page through an OpenSDK deep link built from the
                    // uid.
                    OpenSDK.getInstance().handle(context as Activity, "wegame://person_page?userId=" + identityDanmuData.uid)
                }
            })
    }

    /**
     * Loads the avatar URL with a placeholder and circle crop, and hands the result to
     * IdentityImageListener.
     */
    private fun loadIcon(icon: String, special: SpecialDanmaku<*>, iconImage: ImageView){
        RequestManager.with(context)
            .load(icon)
            .placeholder(LivestreamDrawableIds.wg_logo_default_small)
            .circleCrop()
            .into(IdentityImageListener(iconImage,special))

    }
    /**
     * Puts the loaded bitmap into the ImageView and marks the danmaku image-loaded. A failed load
     * is ignored and leaves the placeholder in place.
     */
    internal class IdentityImageListener constructor(private val view:ImageView, private val special:SpecialDanmaku<*>) : RequestManager.RequestListener<String,Drawable?>{
        override fun onResourceReady(rs: Drawable?, sourceId: String?) {
            view.setImageBitmap((rs as BitmapDrawable).bitmap)
            special?.setImageLoaded(true)
        }

        override fun onException(e: Exception?, sourceId: String?) {
        }

    }
}
