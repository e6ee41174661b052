/*
 * Extension helpers that let an AdapterItem send named events with payloads through postEvent:
 * toggling pull-down refresh, asking for a redraw of itself or of another item, and pushing
 * context data.
 */
package com.tencent.wegame.dslist

import app.adapter.core.AdapterItem

fun AdapterItem.setPullDownToRefresh(enabled: Boolean) {
    postEvent("_evt_pull_down_to_refresh", enabled)
}

/**
 * 刷新List中的这个Item
 */
fun AdapterItem.notifyItemChanged(payload: Any? = null) {
    postEvent("_evt_notify_item_changed", payload)
}

/**
 * 刷新List中的某个Item
 */
fun AdapterItem.notifyItemChangedByItem(item: AdapterItem, payload: Any?) {
    // The target item and the payload travel together as a two-element list, item first, because
    // postEvent takes a single payload value.
    postEvent("_evt_notify_item_changed_by_item", listOf(item, payload))
}

fun AdapterItem.setContextData(ctx: Map<String, Any?>) {
    postEvent("_evt_set_context_data", ctx)
}

fun AdapterItem.setContextValue(key: String, value: Any?) {
    // Wraps the single key and value in a one-entry map and delegates, so both calls post the same
    // context-data event.
    setContextData(mapOf(key to value))
}
