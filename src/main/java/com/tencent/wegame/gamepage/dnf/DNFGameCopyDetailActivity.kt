/*
 * Shows the detail page for one game copy, passed in as a serialized DNFGameCopyInfo under the
 * "gameCopyInfo" intent extra. dispatchCreate reads that extra first, because every later step
 * uses the lateinit gameCopyInfo. The page then adds the damage chart, skill and equipment
 * sections to one RecyclerSectionController, in that order, and fills the header text views. An
 * AppBarLayout offset listener switches the status bar, back icon, toolbar and title colours
 * between a light collapsed style and a transparent expanded style.
 */
package com.tencent.wegame.gamepage.dnf

import android.content.Context
import android.graphics.Color
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.report.EventTracer as UserEvent
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.util.AppBarStateListener
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import adapter.merge.PlaceholderViewHolder
import adapter.merge.RecyclerSectionController
import adapter.merge.SpecialViewTypeDelegate
import org.jetbrains.anko.startActivity

class DNFGameCopyDetailActivity : BaseFragmentActivity() {

    /**
     * Set only by readIntentExtras, so any earlier read throws.
     */
    private lateinit var gameCopyInfo: DNFGameCopyInfo

    private lateinit var hurtController: HurtController
    private lateinit var skillController: DnfSkillController
    private lateinit var equipmentController: EquipmentController
    /**
     * Only one of equipmentController and emptyEquipmentController is initialized per page, so
     * reading the other one throws.
     */
    private lateinit var emptyEquipmentController: EmptyEquipmentController
    /**
     * Tracks which style is applied, so the views are restyled only when the state changes and not
     * on every offset callback.
     */
    private var collapsed: Boolean = false

    private val controllerAdapter = RecyclerSectionController()

    private val offsetListener = object : AppBarStateListener() {
        override fun onStateChanged(appBarLayout: AppBarLayout, state: ScrollState) {
            // Every state other than COLLAPSED restores the transparent style.
            if (ScrollState.COLLAPSED == state) {
                if (!collapsed) {
                    collapsed = true
                    StatusBarUtil.setStatusBarDark(hostActivity, true)
                    contentView.findViewById<ImageView>(WeGameResourceIds.backButton).setImageResource(R.drawable.actionbar_back_black)
                    contentView.findViewById<Toolbar>(WeGameResourceIds.toolBar).setBackgroundColor(resources.getColor(R.color.C3))
                    contentView.findViewById<TextView>(WeGameResourceIds.copyName).setTextColor(resources.getColor(R.color.C7))
                }
            } else {
                if (collapsed) {
                    collapsed = false
                    StatusBarUtil.setStatusBarDark(hostActivity, false)
                    contentView.findViewById<ImageView>(WeGameResourceIds.backButton).setImageResource(R.drawable.actionbar_back_white)
                    contentView.findViewById<Toolbar>(WeGameResourceIds.toolBar).setBackgroundColor(Color.TRANSPARENT)
                    contentView.findViewById<TextView>(WeGameResourceIds.copyName).setTextColor(resources.getColor(R.color.C3))
                }
            }
        }
    }

    override val pageName: String get() {
        return UserEvent.eventName(UserEventIds.PageId.dnf_game_data_detail_page)
    }

    /**
     * The order matters: setContentView must come before any contentView lookup, and
     * readIntentExtras must come before the setup calls that read gameCopyInfo.
     */
    override fun dispatchCreate() {
        super.dispatchCreate()
        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(hostActivity, false)
        setContentView(R.layout.activity_dnf_game_copy_detail)
        readIntentExtras()

        bindListeners()

        initContentView()

        setupHurt()

        setupSkill()

        setupEquipment()

        bindBasicInfo()
    }

    private fun setupEquipment() {
        // A missing equipGet or a null list falls back to the placeholder section, so the
        // equipment slot still has a view.
        if (gameCopyInfo.equipGet != null && gameCopyInfo.equipGet.equipmentList != null) {
            equipmentController = EquipmentController()
            equipmentController.loadEquipment(gameCopyInfo)
            // The list controller is added with addChild as an adapter node, while the other
            // sections are added with addViewSection.
            controllerAdapter.addChild(equipmentController)
        } else {
            emptyEquipmentController = EmptyEquipmentController()
            controllerAdapter.addViewSection(emptyEquipmentController)
        }

    }

    private fun setupHurt() {
        hurtController = HurtController()
        hurtController.loadHurtData(gameCopyInfo)
        controllerAdapter.addViewSection(hurtController)
    }

    private fun setupSkill() {
        skillController = DnfSkillController()
        skillController.setGameCopyInfo(gameCopyInfo)
        controllerAdapter.addViewSection(skillController)
    }

    private fun bindListeners() {
        contentView.findViewById<ImageView>(WeGameResourceIds.backButton).setOnClickListener({ finish() })
        contentView.findViewById<AppBarLayout>(WeGameResourceIds.appBarLayout).addOnOffsetChangedListener(offsetListener)
    }

    private fun initContentView() {
        // Places the merged section adapter into the view stub before the header handler is
        // attached to its mergedAdapter.
        addPageWithId(controllerAdapter, R.id.contentViewStub)
        controllerAdapter.mergedAdapter.setSpecialHandler(object : SpecialViewTypeDelegate() {
            // Builds the header row in code as a full-width TextView with padding on the left, top
            // and bottom only.
            override fun createHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {

                val context = parent.context
                val textView = TextView(context)
                textView.setTextColor(ContextCompat.getColor(context, R.color.C6))
                textView.setBackgroundColor(ContextCompat.getColor(context, R.color.C3))
                textView.setPadding(context.resources.getDimensionPixelSize(R.dimen.D4), context.resources.getDimensionPixelSize(R.dimen.D3), 0, context.resources.getDimensionPixelSize(R.dimen.D6))
                textView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                return PlaceholderViewHolder(textView)
            }

            override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, viewType: Int, position: Int) {
                super.bindHeaderViewHolder(holder, viewType, position)
                val textView = holder.itemView as TextView
                textView.text = ResourceUtils.getString(R.string.d_n_f_game_copy_detail_activity)
            }

        })
    }

    private fun readIntentExtras() {
        val intent = intent
        // The cast throws if the extra is missing or has another type, and the key must match the
        // one used in start.
        gameCopyInfo = intent.getSerializableExtra("gameCopyInfo") as DNFGameCopyInfo
    }

    private fun bindBasicInfo() {
        contentView.findViewById<TextView>(WeGameResourceIds.copyName).text = gameCopyInfo.copyName
        contentView.findViewById<TextView>(WeGameResourceIds.finishCount).text = gameCopyInfo.finishCount.toString()
        contentView.findViewById<TextView>(WeGameResourceIds.fastestFinish).text = formatTime(gameCopyInfo.fastestFinish)
        // Shows the level name from FightingCapacityUtils.getLevelName instead of the raw score.
        contentView.findViewById<TextView>(WeGameResourceIds.maxScore).text = FightingCapacityUtils.getLevelName(gameCopyInfo.maxScore)
    }

    /**
     * sec holds whole minutes and min holds the leftover seconds. For example, 125000 ms gives
     * total 125, sec 2 and min 5, printed as "2:5" with no zero padding, and sub-second remainders
     * are dropped.
     */
    private fun formatTime(ms: Int): String {
        val total = ms / 1000
        val sec = total / 60
        val min = total - sec * 60

        val format = String.format("%d:%d", sec, min)

        return format
    }

    companion object {
        /**
         * Packs the info under the same "gameCopyInfo" key that readIntentExtras reads.
         */
        fun start(context: Context, gameCopyInfo: DNFGameCopyInfo) {
            context.startActivity<DNFGameCopyDetailActivity>("gameCopyInfo" to gameCopyInfo)
        }
    }
}
