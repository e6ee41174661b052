/*
 * Enumerates the entries of the accessibility dialog; each pairs an icon resource with a title
 * string, and only the report entry exists.
 */
package com.tencent.wegame.utils.accessibility

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.framework.common.appinfo.ResourceUtils

/**
 * The entries of the accessibility dialog, in the order it shows them.
 */
enum class AccessibilityItemType(val drawable: Int, val title: String) {
    REPORT(R.drawable.share_icon_report, ResourceUtils.getString(R.string.report_txt))
}
