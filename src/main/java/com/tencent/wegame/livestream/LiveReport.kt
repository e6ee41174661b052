/*
 * Builds analytics events for the live-stream screens and hands them to the report service
 * obtained from ServiceLocator. Most functions fetch ReportServiceProtocol, take the application
 * context from ContextHolder and call traceEvent with an Event's value as the event id. When an
 * event has fields, they go in a fresh java.util.Properties whose keys are Property constant names
 * and whose values are strings. Booleans are sent as "1"/"0" through boolToFlag, and lists are
 * flattened into one string with "#" between fields and "$" between items. No state is kept
 * between calls, so the functions can be called in any order.
 */
package com.tencent.wegame.livestream

import app.service2.ServiceLocator
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.framework.common.videoreport.PlayFrom
import com.tencent.wegame.framework.common.videoreport.ReportProperties
import com.tencent.wegame.livestream.Event.*
import com.tencent.wegame.livestream.Property.*
import com.tencent.wegame.livestream.attention.LiveAttentionInfo
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.livestream.protocol.LiveBean
import com.tencent.wegame.livestream.protocol.Watch
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.share.ShareType
import java.util.LinkedHashMap
import java.util.Properties

/**
 * Puts every exposed card into one list property, walking the map in its iteration order, which
 * for a LinkedHashMap is insertion order. Each entry becomes
 * position#liveId#liveType#gameId#reasonCode, and entries are joined with "$". For example, {0 ->
 * (101, 1, 26, "r1"), 3 -> (205, 2, 26, "r2")} gives "0#101#1#26#r1$3#205#2#26#r2". An empty map
 * sends an empty string.
 */
fun reportLiveCardListExpose(tabId: String, pos2LiveBean: LinkedHashMap<Int, LiveBean>) {
    // The service is looked up again on every call. Nothing is cached here.
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.live_card_list_expose.value,
            Properties().apply {
                setProperty(tab_id.name, tabId)
                // The inner joinToString calls toString on each element, so numeric ids and the
                // key need no conversion first.
                setProperty(list.name, pos2LiveBean.entries.map {
                    // The spread operator puts the four bean fields after the key, giving a flat
                    // five-element list rather than a key followed by a nested array.
                    listOf(it.key, *it.value.run {
                        arrayOf(
                            liveId,
                            liveType,
                            gameId,
                            recommendReasonCode
                        )
                    }).joinToString(separator = "#")
                }.joinToString(prefix = "", separator = "$", postfix = ""))
                // The network type is read when the event is built and sent as the enum constant's
                // name.
                setProperty(net_type.name, ReportProperties.getNetType(ContextHolder.getApplicationContext()).name)
            })
}

fun reportTabExpose(tabId: String, tabPos: Int) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.tab_expose.value,
            Properties().apply {
                setProperty(Property.tab_id.name, tabId)
                // Properties.setProperty only takes strings, so the Int position is turned into
                // text.
                setProperty(Property.tab_pos.name, "$tabPos")
            })
}

fun reportChatRoomSendDanmu(isFullScreen: Boolean) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.chat_room_send_danmu.value,
            Properties().apply {
                // The value is "1" for full screen and "0" otherwise.
                setProperty(isFullSreen.name, boolToFlag(isFullScreen))
            })
}

/**
 * Events with no fields use the two-argument traceEvent overload and carry no Properties at all.
 */
fun reportChatRoomLockLandscape() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_click_lock_landscape.value)
}

fun reportChatRoomMore() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_click_more.value)
}

fun reportChatRoomSettings() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_click_settings.value)
}

fun reportLiveChatRoomFollowPopShow() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), live_chat_room_follow_pop_show.value)
}

fun reportChatRoomLandscapeExpose() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_landscape_expose.value)
}

fun reportChatRoomPortraitExpose() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_portrait_expose.value)
}

fun reportChatRoomSeekDanmuSize() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_seek_danmu_size.value)
}

fun reportChatRoomSeekDanmuSpeed() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_seek_danmu_speed.value)
}

fun reportChatRoomSendDanmuSuccess() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_send_danmu_suc.value)
}

fun reportChatRoomSwitchDanmuShowPos() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_switch_danmu_showpos.value)
}

fun reportChatRoomSwitchResolution() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_switch_resolution.value)
}

fun reportChatRoomSwitchToLandscape() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_switch_to_landscape.value)
}

fun reportChatRoomToggleDanmu() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_toggle_danmu.value)
}

fun reportChatRoomUserGuideExpose() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_user_guide_expose.value)
}

fun reportLiveCardFollowBtnPopup() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), live_card_follow_btn_popup.value)
}

fun reportLiveOpenNotificationEntryClick() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(
            ContextHolder.getApplicationContext(),
            live_open_notification_entry_click.value
        )
}

fun reportLiveTabManagementEntryClick() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(
            ContextHolder.getApplicationContext(),
            live_tab_management_entry_click.value
        )
}

fun reportMatchProgramFutureSubscribeClick() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(
            ContextHolder.getApplicationContext(),
            match_program_future_subscribe_click.value
        )
}

fun reportMatchProgramOverReplayClick() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(
            ContextHolder.getApplicationContext(),
            match_program_over_replay_click.value
        )
}

fun reportMatchProgramPlayingSwitchClick() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(
            ContextHolder.getApplicationContext(),
            match_program_playing_switch_click.value
        )
}

fun reportToolbarClickHistory() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), toolbar_click_history.value)
}

fun reportMatchProgramListExpand(isFullExpand: Boolean) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.match_program_list_expand.value,
            Properties().apply {
                // A full expand sends "1" and any other expand sends "0".
                setProperty(full_expand_flag.name, boolToFlag(isFullExpand))
            })
}

fun reportChatRoomChangeVolume() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_change_volume.value)
}

/**
 * Reports a follow-button click on an attention entry. reason_code is always an empty string.
 */
fun reportClickSubscribeAnchorInfo(liveAttentionInfo: LiveAttentionInfo) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.click_subscribe_anchor.value,
            Properties().apply {
                // No parameter here is named module, so this is the Property.module constant,
                // reached through the star import.
                setProperty(module.name, liveAttentionInfo.module)
                setProperty(reason_code.name, "")
                // String templates turn the values into text. A null value would be sent as the
                // text "null".
                setProperty(live_id.name, "${liveAttentionInfo.live_id}")
                setProperty(live_type.name, "${liveAttentionInfo.live_type}")
                setProperty(game_id.name, "${liveAttentionInfo.game_id}")
                // Only is_opened == 1 counts as online. A value of 0 or any other number sends
                // "0".
                setProperty(is_online.name, boolToFlag(liveAttentionInfo.is_opened == 1))
                setProperty(is_follow.name, boolToFlag(liveAttentionInfo.is_followed))
                // op_type is always the opposite of is_follow. When is_followed is false,
                // is_follow is "0" and op_type is "1".
                setProperty(op_type.name, boolToFlag(!liveAttentionInfo.is_followed))
            })
}

/**
 * Sends the same four card fields as one entry of the list expose, split into separate keys, plus
 * the tab, the position and the network type.
 */
fun reportLiveCardClickEnterChatRoom(tabId: String, pos: Int, liveBean: LiveBean) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.live_card_click_enter_chat_room.value,
            Properties().apply {
                setProperty(tab_id.name, tabId)
                // This is qualified with Property because the parameter pos would otherwise shadow
                // the constant.
                setProperty(Property.pos.name, "$pos")
                setProperty(live_id.name, "${liveBean.liveId}")
                setProperty(live_type.name, "${liveBean.liveType}")
                setProperty(game_id.name, "${liveBean.gameId}")
                setProperty(reason_code.name, liveBean.recommendReasonCode)
                setProperty(net_type.name, ReportProperties.getNetType(ContextHolder.getApplicationContext()).name)
            })
}

fun reportChatRoomChangeBrightness() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_change_brightness.value)
}

fun reportChatRoomPlayOrPause(isFullScreen: Boolean) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.chat_room_play_or_pause.value,
            Properties().apply {
                setProperty(isFullSreen.name, boolToFlag(isFullScreen))
            })
}

/**
 * The card fields match reportLiveCardClickEnterChatRoom without net_type.
 */
fun reportLiveCardToggleVolume(tabId: String, pos: Int, liveBean: LiveBean, isOn: Boolean) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.live_card_toggle_volume.value,
            Properties().apply {
                setProperty(tab_id.name, tabId)
                setProperty(Property.pos.name, "$pos")
                setProperty(live_id.name, "${liveBean.liveId}")
                setProperty(live_type.name, "${liveBean.liveType}")
                setProperty(game_id.name, "${liveBean.gameId}")
                setProperty(reason_code.name, liveBean.recommendReasonCode)
                // op_type is "1" when the volume is being turned on and "0" when it is turned off.
                setProperty(op_type.name, boolToFlag(isOn))
            })
}

/**
 * Sends the version number as text together with the intent string unchanged.
 */
fun reportLiveTabRedPointShow(version: Int, intent: String) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.live_tab_red_point_show.value,
            Properties().apply {
                setProperty(Property.version.name, "$version")
                setProperty(Property.intent.name, intent)
            })
}

/**
 * Each nullable flag is optional. A null argument leaves its key out entirely instead of sending
 * "0", so a missing key is distinct from false.
 */
fun reportRecommendOrFollowModuleExpose(
    module: Module, hasRecommend: Boolean?, hasOnline: Boolean?, hasOffline: Boolean?
) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.recommend_or_follow_module_expose.value,
            Properties().apply {
                // Here the parameter module shadows the Property constant, so the key is qualified
                // and the value is the Module enum constant's name.
                setProperty(Property.module.name, module.name)
                hasRecommend?.also { setProperty(has_recommend.name, boolToFlag(it)) }
                hasOnline?.also { setProperty(Property.has_online.name, boolToFlag(it)) }
                hasOffline?.also { setProperty(Property.has_offline.name, boolToFlag(it)) }
            })
}

/**
 * The list text is passed through exactly as the caller formatted it.
 */
fun reportRecommendOrFollowAnchorListExpose(module: Module, anchorListText: String) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.recommend_or_follow_anchor_list_expose.value,
            Properties().apply {
                setProperty(Property.module.name, module.name)
                setProperty(list.name, anchorListText)
            })
}

/**
 * The tab type is sent as text.
 */
fun reportLiveTabPullDownToRefresh(tabId: String, tabType: Int) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.live_tab_pull_down_to_refresh.value,
            Properties().apply {
                setProperty(tab_id.name, tabId)
                setProperty(Property.tab_type.name, "$tabType")
            })
}

/**
 * Builds the card's property set without sending it. The caller passes it to whatever reporting it
 * does.
 */
fun buildLiveCardProperties(tabId: String, pos: Int, liveBean: LiveBean, from: String?): Properties {
    return Properties().apply {
        setProperty(Property.tab_id.name, tabId)
        setProperty(Property.pos.name, "$pos")
        // A null from falls back to the name of PlayFrom.live_card.
        setProperty(Property.from.name, from ?: PlayFrom.live_card.name)
        setProperty(Property.live_id.name, "${liveBean.liveId}")
        // The live id is written under both live_id and id.
        setProperty(Property.id.name, "${liveBean.liveId}")
        setProperty(Property.live_type.name, "${liveBean.liveType}")
        setProperty(Property.game_id.name, "${liveBean.gameId}")
        setProperty(Property.reason_code.name, liveBean.recommendReasonCode)
        setProperty(Property.net_type.name, ReportProperties.getNetType(ContextHolder.getApplicationContext()).name)
        // This runs last, so any key returned by ReportProperties.buildVideoProperties that
        // matches one set above replaces the earlier value.
        putAll(ReportProperties.buildVideoProperties(liveBean.liveId.toString()))
    }
}

/**
 * Works like buildLiveCardProperties but for the detail screen. from is fixed to live_detail, and
 * there is no tab, position or reason code.
 */
fun buildLiveDetailProperties(chatInfoDetail: ChatInfoDetail): Properties {
    return Properties().apply {
        setProperty(Property.from.name, PlayFrom.live_detail.name)
        setProperty(Property.live_id.name, "${chatInfoDetail.live_id}")
        setProperty(Property.id.name, "${chatInfoDetail.live_id}")
        setProperty(Property.live_type.name, "${chatInfoDetail.live_type}")
        setProperty(Property.game_id.name, "${chatInfoDetail.game_id}")
        setProperty(Property.net_type.name, ReportProperties.getNetType(ContextHolder.getApplicationContext()).name)
        // As with the card version, the video properties are merged last and win on key clashes.
        putAll(ReportProperties.buildVideoProperties(chatInfoDetail.live_id.toString()))
    }
}

/**
 * Uses the same "#"/"$" encoding as reportLiveCardListExpose, but takes the fields from each
 * Watch's live_info and uses explain_code in the reason slot. No tab id or network type is sent.
 */
fun reportWatchListExpose(pos2WatchBean: LinkedHashMap<Int, Watch>) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.watch_list_expose.value,
            Properties().apply {
                setProperty(list.name, pos2WatchBean.entries.map {
                    listOf(it.key, *it.value.run {
                        live_info.run {
                            arrayOf(
                                live_id,
                                live_type,
                                game_id,
                                explain_code
                            )
                        }
                    }).joinToString(separator = "#")
                }.joinToString(prefix = "", separator = "$", postfix = ""))
            })
}

/**
 * Sends the same fields as one watch-list entry, split into separate keys.
 */
fun reportWatchItemClickEnterChatRoom(pos: Int, watchBean: Watch) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.watch_item_click_enter_chat_room.value,
            Properties().apply {
                setProperty(Property.pos.name, "$pos")
                // run makes live_id, live_type, game_id and explain_code resolve against live_info
                // inside this block.
                watchBean.live_info.run {
                    setProperty(Property.live_id.name, "$live_id")
                    setProperty(Property.live_type.name, "$live_type")
                    setProperty(Property.game_id.name, "$game_id")
                    setProperty(Property.reason_code.name, explain_code)
                }
            })
}

/**
 * from is sent as the PlayFrom constant's name.
 */
fun reportChatRoomVisit(from: PlayFrom) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.chat_room_visit.value,
            Properties().apply {
                setProperty(Property.from.name, from.name)
            })
}

/**
 * Maps a name to a PlayFrom constant by exact, case-sensitive match. For example, "live_card"
 * gives PlayFrom.live_card, while "LIVE_CARD", an unknown name or null all end up as
 * PlayFrom.unknown.
 */
fun reportChatRoomVisitByName(fromName: String?) {
    reportChatRoomVisit(fromName?.let {
        // Enum valueOf throws when no constant matches. The catch turns that into null, so the
        // elvis operator picks the fallback.
        try {
            PlayFrom.valueOf(it)
        } catch (e: Exception) {
            null
        }
    } ?: PlayFrom.unknown)
}

/**
 * Here the follow state comes from isSubscribe rather than the detail object. isSubscribe true
 * sends is_follow "0" and op_type "1", and false sends the reverse.
 */
fun reportClickSubscribeAnchorDetail(
    chatInfoDetail: ChatInfoDetail, module: Module, isSubscribe: Boolean
) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.click_subscribe_anchor.value,
            Properties().apply {
                setProperty(Property.module.name, module.name)
                setProperty(reason_code.name, "")
                setProperty(live_id.name, "${chatInfoDetail.live_id}")
                setProperty(live_type.name, "${chatInfoDetail.live_type}")
                setProperty(game_id.name, "${chatInfoDetail.game_id}")
                // Online is derived the same way as in reportClickSubscribeAnchorInfo: only
                // is_opened == 1 gives "1".
                setProperty(is_online.name, boolToFlag(chatInfoDetail.is_opened == 1))
                setProperty(is_follow.name, boolToFlag(!isSubscribe))
                setProperty(op_type.name, boolToFlag(isSubscribe))
            })
}

/**
 * Card version of the subscribe event. The anchor is always reported as online, and the flags
 * follow isSubscribe exactly as in reportClickSubscribeAnchorDetail.
 */
fun reportClickSubscribeAnchorCard(
    bean: LiveBean, module: Module, isSubscribe: Boolean
) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.click_subscribe_anchor.value,
            Properties().apply {
                setProperty(Property.module.name, module.name)
                setProperty(reason_code.name, "")
                setProperty(live_id.name, "${bean.liveId}")
                setProperty(live_type.name, "${bean.liveType}")
                setProperty(game_id.name, "${bean.gameId}")
                // is_online is fixed to "1" and is not read from the bean.
                setProperty(is_online.name, boolToFlag(true))
                setProperty(is_follow.name, boolToFlag(!isSubscribe))
                setProperty(op_type.name, boolToFlag(isSubscribe))
            })
}

/**
 * Reports a tap on an anchor avatar. The module string and the position come from the attention
 * entry itself.
 */
fun reportClickAnchorHead(liveAttentionInfo: LiveAttentionInfo) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.click_anchor_head.value,
            Properties().apply {
                // module here is the Property constant, because this function has no parameter
                // with that name.
                setProperty(module.name, liveAttentionInfo.module)
                setProperty(is_online.name, boolToFlag(liveAttentionInfo.is_opened == 1))
                setProperty(is_follow.name, boolToFlag(liveAttentionInfo.is_followed))
                setProperty(live_id.name, liveAttentionInfo.live_id.toString())
                setProperty(live_type.name, liveAttentionInfo.live_type.toString())
                setProperty(Property.pos.name, "${liveAttentionInfo.position}")
                setProperty(game_id.name, liveAttentionInfo.game_id.toString())
            })
}

/**
 * Uses the same null-means-absent rule as reportRecommendOrFollowModuleExpose, but without a
 * module key. If all three arguments are null, the event carries an empty Properties.
 */
fun reportClickSeeMyAllAnchors(
    hasRecommend: Boolean?, hasOnline: Boolean?, hasOffline: Boolean?
) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.click_see_my_all_anchors.value,
            Properties().apply {
                hasRecommend?.also { setProperty(has_recommend.name, boolToFlag(it)) }
                hasOnline?.also { setProperty(has_online.name, boolToFlag(it)) }
                hasOffline?.also { setProperty(has_offline.name, boolToFlag(it)) }
            })
}

fun reportChatRoomBackToPortrait() {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(), chat_room_back_to_portrait.value)
}

fun reportLiveTabManagementAction(action: TabManagementAction) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.live_tab_management_action.value,
            Properties().apply {
                // The action is sent as the TabManagementAction constant's name.
                setProperty(Property.action.name, action.name)
            })
}

/**
 * 直播间分享
 */
fun reportLiveChatRoomShareClick(shareType: ShareType?) {
    // Builds the properties first and sends them in the following also block. A null shareType
    // leaves channel out, so the event still fires with no fields.
    Properties().apply {
            shareType?.also {
                put(
                    "channel",
                    when (it) {
                        ShareType.SHARE_TYPE_WX_PYQ -> "1"
                        ShareType.SHARE_TYPE_WX_FRIEND -> "2"
                        ShareType.SHARE_TYPE_QZONE -> "3"
                        ShareType.SHARE_TYPE_QQ -> "4"
                        else -> "-1"
                    }
                )
            }
        }.also {
            // `it` here is the finished Properties from the apply block above.
            ServiceLocator.get(ReportServiceProtocol::class.java)
                .traceEvent(ContextHolder.getApplicationContext(), Event.live_chat_room_share_click.value, it)
        }
}

/**
 * Sends the label's intent string and the tab it was tapped on.
 */
fun reportLiveCardRightBottomLabelClick(intent: String, tabId: String) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.live_card_right_bottom_corner_label_click.value,
            Properties().apply {
                setProperty(Property.intent.name, intent)
                setProperty(Property.tab_id.name, tabId)
            })
}

/**
 * tag_hero_flag is "1" when the tapped label is a hero label.
 */
fun reportLiveTabLabelClick(tabId: String, labelId: String, labelName: String, isHero: Boolean) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.live_tab_label_click.value,
            Properties().apply {
                setProperty(Property.tab_id.name, tabId)
                setProperty(Property.tag_id.name, labelId)
                setProperty(Property.tag_name.name, labelName)
                setProperty(Property.tag_hero_flag.name, boolToFlag(isHero))
            })
}

/**
 * Carries the outer label together with the chosen hero label's id, name and description.
 */
fun reportLiveTabHeroLabelClick(tabId: String, labelId: String, labelName: String, heroLabelId: String, heroLabelName: String, heroDesc: String) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.live_tab_hero_label_click.value,
            Properties().apply {
                setProperty(Property.tab_id.name, tabId)
                setProperty(Property.tag_id.name, labelId)
                setProperty(Property.tag_name.name, labelName)

                setProperty(Property.hero_label_id.name, heroLabelId)
                setProperty(Property.hero_label_name.name, heroLabelName)
                setProperty(Property.hero_label_desc.name, heroDesc)
                // is_web is always "0" from this function.
                setProperty(Property.is_web.name, boolToFlag(false))
            })
}

/**
 * Sends only the tab and the outer label, with no hero label fields.
 */
fun reportLiveTabHeroAllLabelClick(tabId: String, labelId: String, labelName: String) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.live_tab_hero_all_label_click.value,
            Properties().apply {
                setProperty(Property.tab_id.name, tabId)
                setProperty(Property.tag_id.name, labelId)
                setProperty(Property.tag_name.name, labelName)
            })
}

/**
 * Sends the same two fields as reportLiveTabRedPointShow, under the click event instead of the
 * show event.
 */
fun reportLiveTabRedPointClick(version: Int, intent: String) {
    ServiceLocator.get(ReportServiceProtocol::class.java)
        .traceEvent(ContextHolder.getApplicationContext(),
            Event.live_tab_red_point_click.value,
            Properties().apply {
                setProperty(Property.version.name, "$version")
                setProperty(Property.intent.name, intent)
            })
}

/**
 * Every flag in this file goes through this function whatever the parameter is called: true gives
 * "1" and false gives "0".
 */
fun boolToFlag(isFullScreen: Boolean): String = if (isFullScreen) "1" else "0"
