/*
 * Opens a screen listing short videos from a deep-link URI and hosts the list fragment that shows
 * them. launch encodes the ids into a URI and the system delivers it back here, where initContent
 * has setupIntentParams decode the same query keys into fields. createFragment then copies those
 * fields into the fragment's arguments along with the loader class, so the URI keys, the fields
 * and the bundle keys must stay in step. Key presses go to the fragment first, and closing the
 * screen pauses the shared video player.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.util.Log
import android.view.KeyEvent
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.TitleBar
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.moment.MomentViewIds as LivestreamViewIds
import com.tencent.wegame.moment.ColorRes2
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.log2.Logger
import app.service2.ServiceLocator
import org.jetbrains.anko.bundleOf

class ShortVideoListActivity : AppBaseActivity() {
    companion object {
        /**
         * Starts this screen through an ACTION_VIEW intent rather than an explicit class, passing
         * empty vid and videourl and needfetch 1.
         */
        fun launch(context: Context, iid: String, gameId: Long, position: Long) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(
                    buildUri(context, iid, gameId, position, "", "", 1)
                )

                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK on Android, or the call throws.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun buildUri(
            context: Context,
            iid: String,
            gameId: Long,
            position: Long,
            videourl: String,
            vid: String,
            needFetch: Int
        ): String {
            return Uri.Builder()
                .scheme(context.resources.getString(MomentStrings.app_page_scheme))
                .authority("ugc_short_video_list")
                .appendQueryParameter("iid", iid)
                .appendQueryParameter("game_id", gameId.toString())
                .appendQueryParameter("position", position.toString())
                .appendQueryParameter("vid", vid.toString())
                .appendQueryParameter("videourl", videourl.toString())
                .appendQueryParameter("needfetch", needFetch.toString())
                .build()
                .toString()
        }
    }

    private lateinit var iid:String
    /**
     * Stays 0 when the session service has no user id or it is not numeric.
     */
    private var userId:Long = 0
    private var gameId:Long = 0
    private var position:Long = 0
    private var needFetch:Int = 0
    private var vid:String = ""
    private var videoUrl:String = ""

    /**
     * The URI is checked before any layout is set, so an intent without data finishes the screen
     * without inflating anything.
     */
    override fun initContent() {
        super.initContent()

        if(!setupIntentParams()) {
            finish()
            return
        }
        setContentView(MomentLayoutIds.activity_base)
        setupActionBar()
        try {
            // The fragment is assigned before onKeyDown can use it; if this throws, the lateinit
            // stays unset and onKeyDown falls back to the default handling.
            fragment = createFragment()
            supportFragmentManager.beginTransaction().replace(LivestreamViewIds.content_view_stub, fragment).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupActionBar() {
        // The title bar and the status bar use the same C7 color. The back button finishes the
        // screen, which goes through the finish override below and pauses playback.
        titleBar.setBackgroundColor(resources.getColor(ColorRes2.C7))
        setBackButtonImage2(MomentDrawableIds.actionbar_back_white)
        StatusBarUtil.setStatusBarColor2(window, resources.getColor(ColorRes2.C7))
        setBackButtonClickListener(object : TitleBar.OnBackClickListener {
            override fun onBackClick() {
                finish()
            }
        })
    }
    /**
     * Always a ShortVideoListFragment built by createFragment, which the cast in onKeyDown depends
     * on.
     */
    private lateinit var fragment: Fragment

    override fun finish() {
        super.finish()
        // Pauses whatever player the factory currently holds, so a video started from this list
        // does not keep playing after the screen closes.
        VideoPlayerFactory.instance.getPlayer()?.pause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The fragment's player gets the first chance at each key. Only when it does not consume
        // the key, or the fragment was never created, does default handling run.
        return (this::fragment.isInitialized && (fragment as ShortVideoListFragment).onPlayerKeyDown(keyCode, event))
                || super.onKeyDown(keyCode, event)
    }

    /**
     * Returns false only when the intent carries no URI. A missing or malformed parameter is
     * logged; fields assigned after the failing one keep their defaults, and the method still
     * returns true.
     */
    private fun setupIntentParams(): Boolean {
        val intent = intent
        if (intent?.data == null) {
            return false
        }
        try {
            iid =  intent.data.getQueryParameter("iid")
            userId = ServiceLocator.get(SessionServiceProtocol::class.java).userId()?.toLongOrNull() ?: 0
            gameId = intent.data.getQueryParameter("game_id")?.toLong() ?: 0
            position = (intent.data.getQueryParameter("position")?.toLong()) ?: 0
            // Unlike game_id and position, needfetch has no null fallback, so a URI without it
            // throws here and is logged by the catch below.
            needFetch = intent.data.getQueryParameter("needfetch").toInt()
            vid = intent.data.getQueryParameter("vid")
            videoUrl = intent.data.getQueryParameter("videourl")

        } catch (e: Exception) {
            Logger.error("ShortVideoListActivity", Log.getStackTraceString(e))
        }
        return true
    }

    private fun createFragment(): Fragment {
        val fragment = ShortVideoListFragment()

        // The bundle keys mirror the URI keys plus user_id. The fragment reads "position" back as
        // a Long, so the values must keep their Long types. The list's data comes from
        // ShortVideoFeedLoader.
        val builder = DSFragmentConfig.Builder(DSListHolder.args)
        val params = bundleOf(
            "game_id" to gameId,
            "iid" to iid,
            "position" to position,
            "user_id" to userId,
            "vid" to vid,
            "videourl" to videoUrl,
            "needfetch" to needFetch
        )
        builder.setParams(params)
        builder.setLoaderClazz(ShortVideoFeedLoader::class.java)
        builder.setHitBottomClazz(ShortVideoBottomItem::class.java)
        fragment.arguments = builder.build().toBundle()

        return fragment
    }
}
