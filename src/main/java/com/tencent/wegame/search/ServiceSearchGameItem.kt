/*
 * Server game search item, turned by TranlateItem into the display SearchGameItemInfo with image
 * URL, tag string and recommend ratio copied or derived.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

@Keep
class ServiceSearchGameItem {
    var accuracy: Int = 0
    var game_id: String = ""
    var game_name: String = ""
    var poster_url_v: String = ""
    var discount_type: Int = 0
    var discount_name: String = ""
    var cur_price: Int = 0
    var original_price: Int = 0
    var tag_list: MutableList<ServiceSearchGameItemTag>? = null
    var recommend_ratio: Int = 1
    var release_config: ItemReleaseConfig? = null
    var recommend_ratio_visible: Boolean = true

    fun TranlateItem(): SearchGameItemInfo {
        var item = SearchGameItemInfo()

        item.game_name = this.game_name
        item.game_image = this.poster_url_v
        if (item.game_image.length > 1 && item.game_image.get(0).equals('/')) {
            item.game_image = "https:" + item.game_image
        }
        item.game_id = this.game_id
        item.item_raw = this
        var game_type_str: String = ""

        // Sorts tag_list in place by ascending num, so this object's own list order changes too.
        this.tag_list?.sortWith(TagNumComparator<ServiceSearchGameItemTag>())

        // at most the first three tags, joined with "/"
        tag_list?.let { tags ->
            for (indx in tags.indices) {
                val tag = tags[indx]
                // Tags A, B, C, D give "A/B/C"; one tag gives "A"; a null list gives "".
                if (indx < tags.size - 1 && indx < 2) {
                    game_type_str += tag.name + "/"
                } else {
                    game_type_str += tag.name
                    break
                }
            }
        }
        item.game_type = game_type_str

        item.game_recommend_ratio = this.recommend_ratio
        return item
    }
}
