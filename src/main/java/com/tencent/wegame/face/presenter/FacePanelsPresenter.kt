/*
 * Builds an emoji keyboard for an EditText. It inflates the panels layout into a parent, fills a
 * ViewPager with one FacePanelFragment per EmojiManager category, and gives each tab a custom view
 * showing that category's selected icon. Clicks reach the EditText through a companion map that
 * holds a weak reference for each context class. This lets the serializable listener carry only a
 * Class, not the view. A later inflatePanels call from a context of the same class replaces the
 * stored EditText.
 */
package com.tencent.wegame.face.presenter

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.log2.Logger
import com.tencent.wegame.core.util.ListUtils
import com.tencent.wegame.dimens.LayoutIds
import com.tencent.wegame.dimens.ViewIds
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.dimens.model.EmojiCategory
import com.tencent.wegame.dimens.model.Emojicon
import com.tencent.wegame.dimens.manager.EmojiManager
import java.lang.ref.WeakReference

class FacePanelsPresenter {

    companion object {
        /**
         * One entry per context class, shared by every presenter. The weak reference means the map
         * alone does not keep the EditText reachable.
         */
        private val weakRefByContext = HashMap<Class<*>, WeakReference<EditText>>()
    }

    fun inflatePanels(fm: FragmentManager, parent: ViewGroup, editText: EditText): View {
        val context = parent.context
        // Evaluated only; the key is the class of the context itself
        context.applicationContext
        // Two screens of the same class share this key. If both inflate panels, clicks from either
        // one insert into the EditText of whichever called last.
        val contextKey = context.javaClass
        weakRefByContext.put(contextKey, WeakReference(editText))

        // The layout is attached to the parent, so the ViewPager, the TabLayout and face_panels
        // are then found by searching the parent.
        LayoutInflater.from(context).inflate(LayoutIds.face_panels, parent, true)
        val viewpager: ViewPager = parent.findViewById(ViewIds.viewpager)
        val adapter = EmojiPagerAdapter(
            fm,
            EmojiClickListener(contextKey)
        )
        viewpager.adapter = adapter

        // The order of the categories sets the order of both the pages and the tabs.
        val panels = EmojiManager.getInstance().categories
        adapter.setPanels(panels)

        val tabLayout: TabLayout = parent.findViewById(ViewIds.tablayout)

        bindTabs(context, panels, tabLayout, viewpager)

        return parent.findViewById(ViewIds.face_panels)
    }

    private fun bindTabs(
        context: Context,
        panels: List<EmojiCategory>,
        tabLayout: TabLayout,
        viewpager: ViewPager
    ) {
        // This runs after setPanels, so one tab exists per page. getTabAt returns null for an
        // index with no tab, which is why the custom view is set through a safe call.
        tabLayout.setupWithViewPager(viewpager)
        for ((index, panel) in panels.withIndex()) {
            val tab = tabLayout.getTabAt(index)
            val tabItem = LayoutInflater.from(context)
                .inflate(LayoutIds.face_panel_tab, tabLayout, false)
            tab?.customView = tabItem
            // A category without a selected icon keeps the inflated tab view with no image loaded.
            panel.selected?.apply {
                RequestManager
                    .with(context)
                    .load(this.file.absolutePath)
                    .dontAnimate()
                    .circleCrop()
                    .into(tabItem.findViewById<android.widget.ImageView>(ViewIds.emoji_imageview))

            }
        }
    }

    class EmojiPagerAdapter(fm: FragmentManager, private val onEmojiItemClickListener: EmojiItemClickListener) :
        FragmentStatePagerAdapter(fm) {

        private val emojiPanels = ArrayList<EmojiCategory>()

        /**
         * The categories are copied into this adapter's own list, so later changes to the caller's
         * list do not affect it. An empty list gives zero pages.
         */
        fun setPanels(emojiPanels: List<EmojiCategory>) {
            this.emojiPanels.clear()
            if (!ListUtils.isEmpty(emojiPanels)) {
                this.emojiPanels.addAll(emojiPanels)
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int = emojiPanels.size

        override fun getItem(position: Int): Fragment {
            // Each call builds a new fragment that receives its category and the shared listener
            // through its arguments.
            return FacePanelFragment.newInstance(emojiPanels[position], onEmojiItemClickListener)
        }
    }

    /**
     * Stores only the context class and looks up the EditText when a click happens.
     */
    class EmojiClickListener(private val contextClass: Class<*>) : EmojiItemClickListener {

        override fun onEmojiClick(emoji: Emojicon) {
            weakRefByContext[contextClass]?.let { weakReference ->
                if(weakReference.get() == null) {
                    return
                }
                // Any exception thrown while inserting is logged instead of escaping the click
                // callback.
                try {
                    val editText = weakReference.get()!!
                    with(editText) {
                        // The emoji is inserted at the start of the selection; any selected text
                        // stays in place after it.
                        val start = selectionStart
                        text.insert(start, emoji.text)
                    }
                } catch (e: Throwable) {
                    Logger.error("FacePanelsPresenter", Log.getStackTraceString(e))
                }
            }
        }
    }
}
