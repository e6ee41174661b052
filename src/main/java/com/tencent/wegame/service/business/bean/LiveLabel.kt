/*
 * Gson bean for a live tab's filter label, plus process-wide bookkeeping of which new labels the
 * user has picked. markNewLabel records a label as new, and selecting the label records it as
 * visited. hasUnreadNewFlag needs three things: the server flag, that record, and no visit.
 */
package com.tencent.wegame.service.business.bean

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A filter label of a live tab. A label the server flags as new shows its new-flag until the user
 * picks it (per tab and label, for the life of the process).
 */
@Keep
class LiveLabel {
    @SerializedName("label_id")
    var id: String = ""

    @SerializedName("label_name")
    var name: String = ""

    @SerializedName("new_flag")
    var newFlag: Int = 0

    @SerializedName("hero_flag")
    var heroFlag: Int = 0

    @SerializedName("hero_label_list")
    var heroLabelList: List<LiveHeroLabel> = emptyList()
        get() = field ?: emptyList()

    @Transient
    var tabId: String = ""

    @Transient
    var selected: Boolean = false
        set(value) {
            field = value
            // Only setting true records a visit, so clearing the selection never brings the
            // new-flag back.
            if (value) synchronized(newLabels) { visitedLabels.add(key(tabId, id)) }
        }

    val hasNewFlag: Boolean
        get() = newFlag == 1

    val hasHeroFlag: Boolean
        get() = heroFlag == 1

    val hasUnreadNewFlag: Boolean
        get() = hasNewFlag && key(tabId, id).let { synchronized(newLabels) { newLabels.containsKey(it) && !visitedLabels.contains(it) } }

    override fun toString(): String =
        "LiveLabel{id=$id, name=$name, tabId=$tabId, newFlag=$newFlag, heroFlag=$heroFlag, #heroes=${heroLabelList.size}, selected=$selected}"

    companion object {
        /**
         * Static and never cleared, so the marks last for the whole process; newLabels doubles as
         * the lock for both collections.
         */
        private val newLabels = HashMap<String, String>()
        private val visitedLabels = HashSet<String>()

        private fun key(tabId: String, labelId: String) = "$tabId|$labelId"

        @JvmStatic
        fun markNewLabel(tabId: String, labelId: String, name: String) {
            synchronized(newLabels) { newLabels[key(tabId, labelId)] = name }
        }
    }
}
