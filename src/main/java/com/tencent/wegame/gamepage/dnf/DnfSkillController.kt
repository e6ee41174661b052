/*
 * Fills a three-slot skill panel with the most-used skills from a stored DNFGameCopyInfo, showing
 * each skill's use count, rounded share, progress bar and icon. setGameCopyInfo must run before
 * the controller attaches, because onAttached inflates the layout and fills the slots only once.
 * With no skill list, every slot is hidden and the empty tip is shown instead.
 */
package com.tencent.wegame.gamepage.dnf

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.controller.ViewController
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.extension.setVisibleOrGone
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet

class DnfSkillController : ViewController() {

    private var gameCopyInfo: DNFGameCopyInfo? = null

    private class SkillUsedComparator : Comparator<DNFGameCopyInfo.SkillUsed> {

        override fun compare(o1: DNFGameCopyInfo.SkillUsed,
                             o2: DNFGameCopyInfo.SkillUsed): Int {
            // The arguments are swapped so that a larger usedCount sorts first; sortedWith is
            // stable, so skills with equal counts keep their list order.
            return compareValues(o2.usedCount, o1.usedCount)
        }
    }

    private fun registerListeners() {
        // 使用次数前三的技能
        gameCopyInfo?.usedSkill?.skillUsed?.let {
            // The total covers every skill, not just the top three, and is the base for each
            // share.
            val total = it.sumBy { it.usedCount }
            val sortedList = it.sortedWith(SkillUsedComparator())
            // Slots past the end of the list are hidden, so a two-skill list hides the third slot
            // and an empty list hides all three without showing the empty tip.
            for (i in 0..2) {
                if (i < sortedList.size) {
                    val useCount = getContainView(i)
                            .findViewById<TextView>(WeGameResourceIds.skillUseCount)
                    useCount.text = String.format(ResGet.getString(R.string.d_n_f_skill_controller), sortedList[i].usedCount)
                    // Adding 0.5 makes toInt round to the nearest value: counts 2 and 1 give 67.17
                    // and 33.83, so the bars read 67 and 33.
                    val percent = sortedList[i].usedCount * 100f / total + 0.5f
                    val usePercent = getContainView(i)
                            .findViewById<TextView>(WeGameResourceIds.skillUsePercent)
                    usePercent.text = String.format(ResGet.getString(R.string.d_n_f_skill_controller_1), percent)

                    val progress = getContainView(i)
                            .findViewById<ProgressBar>(WeGameResourceIds.skillProgress)
                    progress.progress = percent.toInt()

                    RequestManager.with(context)
                            .load(sortedList[i].skillUrl)
                            .into(getContainView(i).findViewById<ImageView>(WeGameResourceIds.skillIcon))
                } else {
                    getContainView(i).setVisibleOrGone(false)
                }
            }
        } ?: kotlin.run {
            (0..2).forEach {
                getContainView(it).visibility = View.GONE
            }
            contentView.findViewById<TextView>(WeGameResourceIds.emptyTips).visibility = View.VISIBLE
        }
    }

    private fun getContainView(index: Int): View {
        // Any index other than 0 or 1 falls to the third slot.
        return when(index) {
            0 -> contentView.findViewById(WeGameResourceIds.skill1)
            1 -> contentView.findViewById(WeGameResourceIds.skill2)
            else -> contentView.findViewById(WeGameResourceIds.skill3)
        }
    }

    fun setGameCopyInfo(gameCopyInfo: DNFGameCopyInfo) {
        this.gameCopyInfo = gameCopyInfo
    }

    override fun onAttached() {
        super.onAttached()

        setLayoutResource(R.layout.controller_dnf_skill)
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.D6)
        contentView.layoutParams = layoutParams

        // This runs after the layout and params are set, because the slot lookups read
        // contentView.
        registerListeners()
    }
}
