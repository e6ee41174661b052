package com.tencent.wegame.pointmall.gift

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.PopupWindow
import app.controller.BaseController
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.framework.common.utils.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.pointmall.AppResourceIds
import com.tencent.wegame.pointmall.protocol.Advert
import com.tencent.wegame.pointmall.protocol.StorePortalWrap
import com.tencent.wegame.pointmall.view.SignSuccessPopup
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service.core.locator.ServiceLocator

open class SignInFragment :BaseController(){

    /**
     * context must be an Activity whenever a click arrives. onClick casts it with "as Activity"
     * and throws ClassCastException otherwise.
     */
    class BannerAdapter(private var context: Context?) {
        inner class AdvertClickListener(private val position: Int, private val advert: Advert): View.OnClickListener {
            override fun onClick(v: View?) {
                // Tracing happens before navigation, so the event is recorded even if the handler
                // below throws.
                ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEventDefaults(
                    context as Activity,
                    "06003002"
                )
                // Reports the banner position and the advert scheme as content_id. The scheme may
                // be null here, since only the navigation below substitutes an empty string.
                EventReporter.instance.report(UserEventIds.clockin.ad_exposure, "pos_id" to position, "content_id" to advert.scheme)
                // App page schemes are opened in-app, anything else in the web view
                if (advert.scheme?.startsWith(ResourceUtils.getString(AppResourceIds.app_page_scheme_old) + "://") == true || advert.scheme?.startsWith(ResourceUtils.getString(AppResourceIds.app_page_scheme) + "://") == true) {
                    // The app-page prefixes are read from resources on every click, with both the
                    // old and the current scheme accepted, each followed by "://".
                    OpenSDK.peekInstance().handle(context as Activity, advert.scheme ?: "")
                } else {
                    // The final true argument is passed through unchanged for every web view
                    // launch in this file.
                    WebViewActivity.launcher.launch(context, advert.scheme ?: "", true)
                }
            }
        }
    }
    /**
     * Inner class, so context in these listeners is the enclosing SignInFragment's context. The
     * Activity casts below require the controller to be attached to an Activity.
     */
    inner class StorePortalCallback() {
        inner class StorePortalFirstEnterClickListener(private val wrap: StorePortalWrap?) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Preconditions: wrap must be non-null and activityenter must be non-null with a
                // non-null entry at index 0. Otherwise the !! or get(0) throws on click. The same
                // entry is read up to three times in this handler.
                if (wrap!!.data?.activityenter?.get(0)!!.url.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme_old
                        ) + "://"
                    ) || wrap!!.data?.activityenter?.get(0)!!.url.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme
                        ) + "://"
                    )
                ) {
                    OpenSDK.peekInstance().handle(
                        context as Activity,
                        wrap!!.data?.activityenter?.get(0)!!.url
                    )
                } else {
                    WebViewActivity.launcher.launch(
                        context,
                        wrap!!.data?.activityenter?.get(0)!!.url,
                        true
                    )
                }
            }

        }

        inner class StorePortalSecondEnterClickListener(private val wrap: StorePortalWrap?) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same rule as the first-entry listener, but for index 1. activityenter needs at
                // least two entries, or get(1) throws IndexOutOfBoundsException.
                if (wrap!!.data?.activityenter?.get(1)!!.url.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme_old
                        ) + "://"
                    ) || wrap!!.data?.activityenter?.get(1)!!.url.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme
                        ) + "://"
                    )
                ) {
                    OpenSDK.peekInstance().handle(
                        context as Activity,
                        wrap!!.data?.activityenter?.get(1)!!.url
                    )
                } else {
                    WebViewActivity.launcher.launch(
                        context,
                        wrap!!.data?.activityenter?.get(1)!!.url,
                        true
                    )
                }
            }
        }

        inner class StorePortalAllInfoClickListener(private val wrap: StorePortalWrap?) : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null allinfo or url makes both startsWith checks null. "== true" then sends
                // the click to the web view branch with an empty string instead of throwing.
                if (wrap!!.data?.allinfo?.url?.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme_old
                        ) + "://"
                    ) == true || wrap!!.data?.allinfo?.url?.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme
                        ) + "://"
                    ) == true
                ) {
                    OpenSDK.peekInstance().handle(context as Activity, wrap!!.data?.allinfo?.url ?: "")
                } else {
                    WebViewActivity.launcher.launch(
                        context,
                        wrap!!.data?.allinfo?.url ?: "",
                        true
                    )
                }
            }
        }

        inner class StorePortalRecordClickListener(private val wrap: StorePortalWrap?) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tracing happens before the scheme check, so it is recorded for both the in-app
                // and web view paths.
                ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEventDefaults(
                    context as Activity,
                    "06004005"
                )
                // As with allinfo, a null record or scheme falls through to the web view branch.
                // Only wrap itself is asserted non-null.
                if (wrap!!.data?.record?.scheme?.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme_old
                        ) + "://"
                    ) == true || wrap!!.data?.record?.scheme?.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme
                        ) + "://"
                    ) == true
                ) {
                    OpenSDK.peekInstance().handle(
                        context as Activity,
                        wrap!!.data?.record?.scheme ?: ""
                    )
                } else {
                    WebViewActivity.launcher.launch(
                        context,
                        wrap!!.data?.record?.scheme ?: "",
                        true
                    )
                }
            }
        }
        inner class StorePortalGoodsClickListener(private val wrap: StorePortalWrap?) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tracing happens before the scheme check, so it is recorded for both the in-app
                // and web view paths.
                ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEventDefaults(
                    context as Activity,
                    "06004004"
                )
                // As with allinfo, a null goods or scheme falls through to the web view branch.
                // Only wrap itself is asserted non-null.
                if (wrap!!.data?.goods?.scheme?.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme_old
                        ) + "://"
                    ) == true || wrap!!.data?.goods?.scheme?.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme
                        ) + "://"
                    ) == true
                ) {
                    OpenSDK.peekInstance().handle(
                        context as Activity,
                        wrap!!.data?.goods?.scheme ?: ""
                    )
                } else {
                    WebViewActivity.launcher.launch(
                        context,
                        wrap!!.data?.goods?.scheme ?: "",
                        true
                    )
                }
            }
        }

    }
    /**
     * Dismiss listener that drops the pending auto-dismiss runnable from the handler. Once the
     * popup is closed, a delayed runnable still posted on the handler has nothing left to do.
     */
    class PopupDismissCallbackRemover(private val handler: Handler, private val runnable: Runnable) : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            handler.removeCallbacks(runnable)
        }
    }
    // 消失弹窗
    class PopupDismissRunnable(private val popup: SignSuccessPopup) : Runnable {
        /**
         * The runnable may fire after the popup has already been closed another way, so it only
         * dismisses while the popup is still showing.
         */
        override fun run() {
            if (popup.isShowing) {
                popup.dismiss()
            }
        }
    }
}
