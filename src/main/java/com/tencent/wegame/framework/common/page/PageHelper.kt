/*
 * Supplies the page-state configuration that every PageHelper hands to its StateViewHelper
 * superclass. The constructor calls buildConfig, which passes the PageStyleConfig function object
 * to StateViewHelper.build. PageStyleConfig fills the Cfg with a dark style and a light style, the
 * disconnect error code, and the retry and loading texts.
 */
package com.tencent.wegame.framework.common.page

import android.view.View
import cache.http.CacheErrorCode
import com.tencent.wegame.framework.common.R
import com.tencent.wegame.state.StateViewHelper

/**
 * overlay and fullScreen are forwarded unchanged, and buildConfig is called once for each
 * construction.
 */
class PageHelper(pageHelperRootView: View, overlay: Boolean = false, fullScreen: Boolean = false)
    : StateViewHelper(pageHelperRootView, buildConfig(), overlay, fullScreen) {

    companion object {

        /**
         * Read once when the companion is initialized; getDisconnectCode and the Cfg's
         * noNetErrorCode both use this value.
         */
        private val disconnectCode = CacheErrorCode.DISCONNECT.code

        fun getDisconnectCode(): Int {
            return disconnectCode
        }

        private val disconnectMessage = CacheErrorCode.DISCONNECT.message

        fun getDisconnectMessage(): String {
            return disconnectMessage
        }


        /**
         * A function object rather than a lambda: invoke just forwards to the private configure,
         * and the two nested style objects follow the same pattern for Mode.
         */
        private object PageStyleConfig : ((StateViewHelper.Cfg) -> Unit) {

            private fun configure(receiver: StateViewHelper.Cfg) {
                // Both calls run with StateViewHelper as the implicit receiver, so configureDark
                // and configureLight are resolved through it.
                StateViewHelper.run { receiver.configureDark(DarkStyleConfig) }
                StateViewHelper.run { receiver.configureLight(LightStyleConfig) }

                receiver.noNetErrorCode = PageHelper.getDisconnectCode()
                receiver.retryBtnText = R.string.refresh
                receiver.loadingHintText = R.string.page_helper_loading_hint
            }

            override fun invoke(p1: StateViewHelper.Cfg) = configure(p1)

            private object DarkStyleConfig : ((StateViewHelper.Mode) -> Unit) {

                private fun configure(receiver: StateViewHelper.Mode) {
                    receiver.noDataEmptyIcon = R.drawable.icon_no_data_on_dark_bkg
                    receiver.noNetEmptyIcon = R.drawable.icon_no_net_on_dark_bkg
                    receiver.svrErrEmptyIcon = R.drawable.icon_svr_err_on_dark_bkg

                    receiver.emptyHintColor = R.color.C3
                    receiver.emptyRetryTextColor = R.color.C7
                    receiver.emptyRetryBkg = R.drawable.ds_wg_page_helper_empty_retry_btn_bkg_on_dark

                    receiver.loadingAnim = R.drawable.wg_loading_anim_yellow
                    receiver.loadingHintColor = R.color.C3
                }

                override fun invoke(p1: StateViewHelper.Mode) = configure(p1)
            }

            /**
             * Differs from the dark style in the icons, the retry background and the hint colors
             * (C6 instead of C3); retry text color C7 and the loading animation are the same.
             */
            private object LightStyleConfig : ((StateViewHelper.Mode) -> Unit) {

                private fun configure(receiver: StateViewHelper.Mode) {
                    receiver.noDataEmptyIcon = R.drawable.icon_no_data_on_light_bkg
                    receiver.noNetEmptyIcon = R.drawable.icon_no_net_on_light_bkg
                    receiver.svrErrEmptyIcon = R.drawable.icon_svr_err_on_light_bkg

                    receiver.emptyHintColor = R.color.C6
                    receiver.emptyRetryTextColor = R.color.C7
                    receiver.emptyRetryBkg = R.drawable.ds_wg_page_helper_empty_retry_btn_bkg_on_light

                    receiver.loadingAnim = R.drawable.wg_loading_anim_yellow
                    receiver.loadingHintColor = R.color.C6
                }

                override fun invoke(p1: StateViewHelper.Mode) = configure(p1)
            }
        }

        fun buildConfig(): StateViewHelper.Cfg {
            return StateViewHelper.build(PageStyleConfig)
        }
    }

}
