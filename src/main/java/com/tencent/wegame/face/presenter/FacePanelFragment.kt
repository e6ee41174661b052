/*
 * A fragment that shows one emoji category as an eight-column vertical grid. newInstance stores
 * the category and the click listener in the argument Bundle. onCreate registers the FaceItem
 * factory for BaseEmojicon and reads those arguments back. onCreateView then builds the grid,
 * gives the category's emojis to an ObjectAdapter, and forwards taps on FaceItems to the listener.
 * Because the arguments are read in onCreate, they are ready before onCreateView runs.
 */
package com.tencent.wegame.face.presenter

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.core.AdapterItem
import app.adapter.core.ItemAdapter
import com.tencent.wegame.dimens.Dimens
import com.tencent.wegame.dimens.LayoutIds
import com.tencent.wegame.dimens.ViewIds
import com.tencent.wegame.dimens.model.BaseEmojicon
import com.tencent.wegame.dimens.model.EmojiCategory
import app.adapter.data.ItemFactory
import app.adapter.data.ObjectAdapter
import view.registry.ViewBinderRegistry

class FacePanelFragment : Fragment() {

    companion object {
        fun newInstance(emojiPanel: EmojiCategory, onEmojiItemClickListener: EmojiItemClickListener): FacePanelFragment {
            return FacePanelFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(argDataKey, emojiPanel)
                    putSerializable(argItemClickKey, onEmojiItemClickListener)
                }
            }
        }

        /**
         * Both newInstance and loadArguments use these keys, so the writing side and the reading
         * side must see the same values.
         */
        var argDataKey = "AGR_DATA"
        var argItemClickKey = "ARG_ITEMCLICK"
    }

    /**
     * Stays null unless the arguments held an EmojiCategory; in that case the grid gets no emojis
     * and no click listener.
     */
    private var emojiPanel: EmojiCategory? = null

    /**
     * Other classes can read this value, but it is set only from the fragment arguments.
     */
    var itemClickListener: EmojiItemClickListener? = null
        private set

    /**
     * Turns each BaseEmojicon bean into a FaceItem holding the same context.
     */
    private object FaceItemCreator : ItemFactory<BaseEmojicon> {
        override fun createItem(context: Context, bean: BaseEmojicon): FaceItem {
            return FaceItem(context, bean)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory is registered on the shared registry each time a panel is created, keyed by
        // the BaseEmojicon class.
        ViewBinderRegistry.getInstance()
            .registerFactory(BaseEmojicon::class.java, FaceItemCreator)
        loadArguments()
    }

    private fun loadArguments() {
        // An argument value of any other type is silently ignored, and the field keeps its
        // previous value.
        arguments?.getSerializable(argDataKey)?.let { cate ->
            if (cate is EmojiCategory) {
                emojiPanel = cate
            }
        }

        arguments?.getSerializable(argItemClickKey)?.let { clickListener ->
            if (clickListener is EmojiItemClickListener) {
                itemClickListener = clickListener
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            LayoutIds.fragment_face_panel,
            container,
            false
        ).apply {
            setupRecyclerView(this)
        }
    }

    private fun setupRecyclerView(view: View) {
        view.findViewById<RecyclerView>(ViewIds.recycleview).apply {
            // The same column count drives both the layout manager and the spacing decoration, so
            // the decoration's last-row check matches the grid.
            val horizontalCount = 8
            layoutManager = GridLayoutManager(this@FacePanelFragment.context, horizontalCount, GridLayoutManager.VERTICAL, false)
            // This pixel size becomes the top gap of every cell and the extra bottom gap of the
            // last row.
            val verticalSpace = this@FacePanelFragment.context!!.resources!!.getDimensionPixelSize(Dimens.face_grid_vertical_padding)

            addItemDecoration(GridSpacingItemDecoration(horizontalCount, verticalSpace, true))

            val adapter = ObjectAdapter(this@FacePanelFragment.context)
            this.adapter = adapter
            // The emojis and the click handler are attached only when a category arrived;
            // otherwise the adapter stays empty.
            emojiPanel?.let {
                adapter.replaceObjects(it.emojis)
                adapter.setClickListener(object : ItemAdapter.ClickListener {
                    override fun onItemClick(item: AdapterItem?, viewType: Int): Boolean {
                        if(item is FaceItem) {
                            itemClickListener?.onEmojiClick(item.emoji)
                        }
                        // Returns true for every tapped item, whether or not it is a FaceItem.
                        return true
                    }
                })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
