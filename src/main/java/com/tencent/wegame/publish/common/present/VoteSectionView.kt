/*
 * Drives the vote section of the editor. Tapping the toggle view either publishes a delete event
 * or posts a sticky default vote. Assigning voteInfo shows the vote's title, duration label and
 * numbered options, or hides the section when the value is null. The toggle never assigns voteInfo
 * itself; it only publishes on TopicBus, so the display changes only when voteInfo is set. Child
 * views are looked up once in init.
 */
package com.tencent.wegame.publish.common.present

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.publish.vote.VoteInfo
import com.tencent.wegame.publish.vote.VoteInfoHolder
import com.tencent.wegame.publish.vote.VoteOption
import com.tencent.wegame.resources2.Dimen
import com.tencent.wegame.resources2.ResourceIds
import com.tencent.wegame.resources2.ResourceIds2
import com.tencent.wegame.resources2.ViewIds

class VoteSectionView(context: Context,selectVoteView:View,selectedVoteLayoutView:View) {
    private val context by lazy { context }
    private val selectedVoteLayout = selectedVoteLayoutView
    /**
     * These are nullable so that updates use ?. and simply skip any view that findViewById did not
     * find.
     */
    private var titleView:TextView? = null
    private var timeView:TextView? = null
    private var optionsLayout:ViewGroup?= null

    init {
        titleView =  selectedVoteLayout.findViewById<TextView>(ViewIds.vote_title)
        timeView = selectedVoteLayout.findViewById<TextView>(ViewIds.last_time)
        optionsLayout = selectedVoteLayout.findViewById<ViewGroup>(ViewIds.vote_options_layout)
        selectVoteView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // When the config flag is off, the tap does nothing.
                if (CoreContext.getConfigManager().enabled)
                    toggleDefaultVote()
            }

        })

        // Setting an empty listener makes edit_text clickable while taps do nothing.
        selectedVoteLayout.findViewById<View>(ViewIds.edit_text).setOnClickListener(EmptyClickListener)
    }

    var voteInfo:VoteInfo? = null
        set(value) {
            field = value

            if(value==null){
                selectedVoteLayout.setVisibility(View.GONE)
            }
            else{
                selectedVoteLayout.setVisibility(View.VISIBLE)
                titleView?.text = value.title
                updateTimeText(value.lastTime)
                // Null options become an empty list, which still clears any previously rendered
                // option views.
                val options= value.options ?: ArrayList<VoteOption>()
                renderOptions(options)
            }
        }

    private object EmptyClickListener:View.OnClickListener{
        override fun onClick(v: View?) {
        }
    }

    private fun toggleDefaultVote() {
        // A current vote means the toggle removes it. No vote means a default one is posted as a
        // sticky event.
        if (voteInfo != null) {
            TopicBus.getInstance().publish("DeleteVoteInfoEvent")
        } else {
            TopicBus.getInstance().postSticky(VoteInfoHolder(VoteInfo().apply {
                title = ResourceUtils.getString(ResourceIds2.selected_vote_present)
                // 86400 * 60 = 5,184,000, which matches the second case in updateTimeText, so the
                // default vote shows selected_vote_present_7.
                lastTime = 86400 * 60

                options.add(VoteOption().apply {
                    desc = ResourceUtils.getString(ResourceIds2.selected_vote_present_1)
                })
                options.add(VoteOption().apply {
                    desc = ResourceUtils.getString(ResourceIds2.selected_vote_present_2)
                })
                options.add(VoteOption().apply {
                    desc = ResourceUtils.getString(ResourceIds2.selected_vote_present_3)
                })
                options.add(VoteOption().apply {
                    desc = ResourceUtils.getString(ResourceIds2.selected_vote_present_4)
                })
                options.add(VoteOption().apply {
                    desc = ResourceUtils.getString(ResourceIds2.selected_vote_present_5)
                })
            }))
        }
    }

    private fun updateTimeText(lastTime:Int) {
        // Only 0, 5,184,000 and 36,288,000 map to labels. Any other value leaves the previous text
        // in place.
        if(lastTime==0){
            timeView?.text = ResourceUtils.getString(ResourceIds2.selected_vote_present_6)
        }else if(lastTime==60*86400){
            timeView?.text = ResourceUtils.getString(ResourceIds2.selected_vote_present_7)
        }else if(lastTime==60*86400*7){
            timeView?.text = ResourceUtils.getString(ResourceIds2.selected_vote_present_8)
        }
    }

    private fun renderOptions(list: ArrayList<VoteOption>) {

        // Clearing first stops options from piling up when voteInfo is reassigned.
        optionsLayout?.removeAllViews()
        for ((index, option)in list.withIndex()) {

            var layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // attachToRoot is false so the parent's layout params are produced, and the view is
            // added explicitly below.
            var view = layoutInflater.inflate(ResourceIds.select_vote_option_item,optionsLayout,false)
            // Numbering starts at 1: index 0 with desc "A" renders as "1.A".
            if(view is TextView){view.text = "${index + 1}.${option.desc}"}
            // The spacing margin is applied only between options, never above the first one.
            if(index != 0 ){
                if(view.getLayoutParams() is ViewGroup.MarginLayoutParams){
                     var lp = view.getLayoutParams() as ViewGroup.MarginLayoutParams
                        lp.topMargin = context.resources.getDimension(Dimen.vote_option_space).toInt()
                }
            }
            optionsLayout?.addView(view)
        }
    }
}
