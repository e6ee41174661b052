/*
 * Turns the loaded tab list into a FragmentSwitchBean: one fragment class per tab, in tab order,
 * plus argument Bundles keyed by tab index. Most arguments are copied from the query parameters of
 * the incoming deep link. Moment and info tabs use fixed classes, while game tabs and default data
 * tabs get their classes from AppServiceProtocol via ServiceLocator. A data tab whose own scheme
 * points to an installed rn bundle gets DataFragment instead. findTabIndex maps a tab type to a
 * position in that same order.
 */
package com.tencent.wegame.moment.helper

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.log2.Logger
import app.service2.ServiceLocator
import app.loader.update.UpdateStore
import com.tencent.wegame.core.FragmentSwitchBean
import com.tencent.wegame.moment.EmptyFragment
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.fmdata.DataFragment
import com.tencent.wegame.moment.fminfo.GameInfosMainFragment
import com.tencent.wegame.moment.fmmoment.MomentFragment
import com.tencent.wegame.service.business.AppServiceProtocol
import kotlin.reflect.KClass

object TabPageBuilder {
    private val log = Logger.TaggedLogger("MomentMainFragment")

    fun buildPages(context: Context, dataTabSubPageType: Int, tabs: ArrayList<TabState>, uri: Uri?): FragmentSwitchBean {
        // Every branch adds exactly one page, so page positions match tab indexes. args can lack
        // an index, because the fallback branch adds no Bundle.
        val pages: MutableList<KClass<out android.support.v4.app.Fragment>> = mutableListOf()
        val args: MutableMap<Int, Bundle> = mutableMapOf()
        tabs.forEachIndexed { index, tabState ->

            when (tabState.tab?.type) {
                TabType2.MOMENT.value -> {
                    pages.add(MomentFragment::class)
                    args[index] = Bundle().apply {
                        // gameId goes in as an int here but as a string for info tabs, so each
                        // fragment must read it with the matching getter.
                        putQueryInt(this, uri, "gameId")
                        putQueryInt(this, uri, "from")
                    }
                }

                TabType2.INFO.value -> {
                    pages.add(GameInfosMainFragment::class)
                    args[index] = Bundle().apply {
                        putQueryString(this, uri, "gameId")
                        putQueryInt(this, uri, "from")
                    }
                }

                TabType2.GAME.value -> {
                    // The game fragment class is supplied by the app service, not referenced
                    // directly.
                    pages.add(ServiceLocator.get(AppServiceProtocol::class.java).gameFragmentClass)
                    args[index] = Bundle().apply {
                        putQueryString(this, uri, "url")
                        putQueryInt(this, uri, "gameId")
                        putQueryInt(this, uri, "tabId")
                        putQueryInt(this, uri, "gameType")
                        putQueryInt(this, uri, "from")
                        // 不显示标签布局
                        putBoolean("hasTab", false)
                        putBoolean("bgSensor", true)
                    }
                }

                TabType2.DATA.value -> {
                    var isRnDeeplink = false
                    //rn 的deplink
                    if (tabState.tab != null && !TextUtils.isEmpty(tabState.tab?.scheme)) {
                        val uriData = Uri.parse(tabState.tab?.scheme);
                        if (uriData.scheme == context.resources.getString(MomentStrings.app_page_scheme)  || uriData.scheme == context.resources.getString(MomentStrings.app_page_scheme_old)) {
                            // Only a scheme such as <app page scheme>://rn/create?bundle=b
                            // qualifies, with either the current or the old app scheme string.
                            if (uriData.host == "rn" && uriData?.path == "/create") {
                                val bundleName = uriData.getQueryParameter("bundle") // bundleName
                                // The rn page is used only if a local update item exists for the
                                // bundle and has a non-empty url; otherwise the tab falls through
                                // to the default data page.
                                val item = UpdateStore.getInstance().getLocalItem(bundleName)
                                if (item != null && !TextUtils.isEmpty(item.url)) {
                                    pages.add(DataFragment::class)
                                    args[index] = Bundle().apply {

                                        uri?.let {
                                            // Outer link parameters are copied first as strings,
                                            // so the tab scheme's values below replace them. For
                                            // example, gameId=5 on the link becomes an int gameId
                                            // from the tab scheme, or 0 if the scheme has none.
                                            for (param in it.queryParameterNames) {
                                                putString(param, it.getQueryParameter(param))
                                            }
                                        }

                                        // putQueryString skips missing or empty values, so an
                                        // outer-link entry survives when the tab scheme has no
                                        // entry.
                                        putQueryString(this, uriData, "entry")// entry
                                        putQueryString(this, uriData, "bundle")// bundleName
                                        putQueryString(this, uriData, "param")
                                        putQueryInt(this, uriData, "gameId")
                                        putQueryInt(this, uriData, "from")
                                    }
                                    isRnDeeplink = true
                                }
                            }
                        }
                    }
                    //不是 rn 页面时使用默认数据页
                    if (!isRnDeeplink) {
                        // A null class from the service falls back to EmptyFragment.
                        pages.add(ServiceLocator.get(AppServiceProtocol::class.java).getDataFragmentClass(dataTabSubPageType) ?: EmptyFragment::class)
                        args[index] = Bundle().apply {
                            putQueryInt(this, uri, "gameId")
                            putQueryInt(this, uri, "tabId")
                            putQueryInt(this, uri, "areaId")
                            putQueryInt(this, uri, "from")
                            putQueryString(this, uri, "areaName")
                            putQueryString(this, uri, "roleName")
                            putQueryString(this, uri, "imageUrl")
                            putBoolean("bgSensor", true)
                        }
                    }
                }
                else -> {
                    // A null tab or an unknown type gets an empty page with no arguments.
                    pages.add(EmptyFragment::class)
                    log.error("fragment config error")
                }
            }

        }
        return FragmentSwitchBean(pages, args)
    }

    private fun putQueryString(bundle: Bundle, uri: Uri?, key: String) {
        // A missing or empty value leaves the key out of the Bundle entirely.
        uri?.getQueryParameter(key)?.let {
            if (!TextUtils.isEmpty(it)) {
                bundle.putString(key, it)
            }
        }
    }

    fun findTabIndex(tabType: Int, tabs: ArrayList<TabState>): Int {
        // Returns the index of the first tab of that type, or 0 when none matches, so a caller
        // cannot tell "not found" from "first tab".
        return tabs.withIndex().find {
            if (it.value == null || it.value.tab == null) {
                false
            } else {
                it.value.tab?.type == tabType
            }
        }?.index ?: 0
    }

    private fun putQueryInt(bundle: Bundle, uri: Uri?, key: String) {
        // The key is always written: a missing or non-numeric value becomes 0, so from=abc is
        // stored as 0.
        bundle.putInt(key, uri?.getQueryParameter(key)?.toIntOrNull() ?: 0)
    }
}
