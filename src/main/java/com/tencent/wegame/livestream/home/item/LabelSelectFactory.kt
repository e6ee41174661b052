/*
 * Builds, for each adapter, the click handler of the label tags inside a LiveTagHeaderItem. A
 * click moves the selected flag to the clicked tag and copies that label's hero labels into the
 * header. It then sends partial-refresh payloads for the hero list and for the old and new tag
 * positions, and finally asks the header to change its filter. The handler returns true only when
 * the click changed the selection.
 */
package com.tencent.wegame.livestream.home.item

import com.tencent.wegame.dslist.NamedValue as ChildItemPayload
import com.tencent.wegame.dslist.NamedItem as ItemPayload
import com.tencent.wegame.dslist.notifyItemChanged
import com.tencent.wegame.livestream.reportLiveTabLabelClick
import app.adapter.data.ObjectAdapter
import app.adapter.core.AdapterItem

/**
 * Creates the click handler of the label tags: the clicked label becomes the only selected one,
 * the hero list follows it, and the changed tags get refreshed.
 */
class LabelSelectFactory(private val header: LiveTagHeaderItem) : (ObjectAdapter) -> ((AdapterItem, Int) -> Boolean) {
    override fun invoke(adapter: ObjectAdapter): (AdapterItem, Int) -> Boolean {
        return onItemClick@{ item, position ->
            if (item !is LiveLabelFilterTagItem) return@onItemClick false
            // Clicking the tag that is already selected is reported as unhandled, so nothing is
            // refreshed and the filter stays as it is.
            if (item.data.selected) return@onItemClick false

            // Every selected tag is cleared here, but if several were selected only the last one's
            // index is kept for the refresh below.
            var lastSelectedPosition: Int? = null
            adapter.items.forEachIndexed { index, child ->
                if (child is LiveLabelFilterTagItem && child.data.selected) {
                    lastSelectedPosition = index
                    child.data.selected = false
                }
            }
            item.data.selected = true
            header.selectedLabel = item.data
            header.selectedLabel?.let {
                reportLiveTabLabelClick(it.tabId, it.id, it.name, it.hasHeroFlag)
            }

            header.heroLabels.apply {
                clear()
                addAll(item.data.heroLabelList)
            }
            header.notifyItemChanged(ItemPayload("payload_hero_list_changed"))

            // When no tag was selected before the click, only the clicked position gets its
            // selected state refreshed.
            lastSelectedPosition?.let {
                header.notifyItemChanged(
                    ChildItemPayload("payload_label_list_item_changed", it, "payload_selected_state_changed"))
            }
            header.notifyItemChanged(
                ChildItemPayload("payload_label_list_item_changed", position, "payload_selected_state_changed"))
            // The visited payload makes the clicked tag re-read its new-flag state.
            header.notifyItemChanged(
                ChildItemPayload("payload_label_list_item_changed", position, "payload_visited_state_changed"))

            // the selected hero wins over the label itself
            header.onFilterChanged(header.heroLabels.firstOrNull { it.selected }?.id ?: item.data.id)
            true
        }
    }
}
