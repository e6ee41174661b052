/*
 * Builds two ButtonStyleManager tables. Each maps seven ButtonStyleManager.ButtonState values to a
 * ButtonStyle made of a label, three colours and a trailing 0 or 1. Both factories register the
 * same seven states in the same order. They differ only in their colour choices and in the label
 * resource used for PREPARE_RESERVATION. Every call creates a new manager and reads labels through
 * ResGet.getString at that moment, so the returned tables share no state and use the resource
 * strings current at call time.
 */
package com.tencent.wegame.framework.common.view.progressbutton

import android.graphics.Color
import com.tencent.wegame.framework.common.R
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet

class ButtonStyles {
    /**
     * The companion is named, so Kotlin callers write ButtonStyles.createDefaultStyles() while
     * Java callers go through ButtonStyles.StyleFactory.
     */
    companion object StyleFactory {
        /**
         * Opaque table: every colour is a plain #RRGGBB value, and #ffbf37 fills all three slots
         * except where noted below.
         */
        fun createDefaultStyles(): ButtonStyleManager {
            val styleManager = ButtonStyleManager()

            // PREPARE_DOWNLOAD, INSTALL_APP and OPEN_APP differ only by label; each uses #ffbf37
            // for every colour and 0 as the last argument.
            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.PREPARE_DOWNLOAD,
                ButtonStyleManager.ButtonStyle(
                    ResGet.getString(R.string.item_gamestore_newitem_2),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    0
                )
            )

            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.INSTALL_APP,
                ButtonStyleManager.ButtonStyle(
                    ResGet.getString(R.string.u_i_controller_collection),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    0
                )
            )

            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.OPEN_APP,
                ButtonStyleManager.ButtonStyle(
                    ResGet.getString(R.string.u_i_controller_collection_1),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    0
                )
            )

            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.PREPARE_RESERVATION,
                ButtonStyleManager.ButtonStyle(
                    ResGet.getString(R.string.game_pull_down_controller_1),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    0
                )
            )

            // The only state in this table whose third colour is #999999 rather than #ffbf37.
            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.ALREADY_RESERVED,
                ButtonStyleManager.ButtonStyle(
                    ResGet.getString(R.string.reserved_txt),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#999999"),
                    0
                )
            )

            // DOWNLOADING passes an empty label literally instead of reading a resource. Together
            // with STOP_DOWNLOAD, it is one of only two states whose first colour is #373737 and
            // whose last argument is 1 instead of 0.
            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.DOWNLOADING,
                ButtonStyleManager.ButtonStyle(
                    "",
                    Color.parseColor("#373737"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    1
                )
            )

            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.STOP_DOWNLOAD,
                ButtonStyleManager.ButtonStyle(
                    ResGet.getString(R.string.dialog_download_hint_layout_1),
                    Color.parseColor("#373737"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    1
                )
            )

            return styleManager
        }

        /**
         * Translucent table: the first colour of every state has the #26 alpha prefix of the
         * #AARRGGBB form accepted by Color.parseColor, which makes it translucent. The second and
         * third colours equal those in createDefaultStyles.
         */
        fun createTransparentStyles(): ButtonStyleManager {
            val styleManager = ButtonStyleManager()

            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.PREPARE_DOWNLOAD,
                ButtonStyleManager.ButtonStyle(
                    ResGet.getString(R.string.item_gamestore_newitem_2),
                    Color.parseColor("#26ffbf37"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    0
                )
            )

            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.INSTALL_APP,
                ButtonStyleManager.ButtonStyle(
                    ResGet.getString(R.string.u_i_controller_collection),
                    Color.parseColor("#26ffbf37"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    0
                )
            )

            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.OPEN_APP,
                ButtonStyleManager.ButtonStyle(
                    ResGet.getString(R.string.u_i_controller_collection_1),
                    Color.parseColor("#26ffbf37"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    0
                )
            )

            // PREPARE_RESERVATION reads a different string resource here than in
            // createDefaultStyles, so the two tables can label this state differently.
            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.PREPARE_RESERVATION,
                ButtonStyleManager.ButtonStyle(
                    ResGet.getString(R.string.game_order_view_controller_1),
                    Color.parseColor("#26ffbf37"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    0
                )
            )

            // Here the translucent first colour is built on #999999 instead of #ffbf37, matching
            // this state's grey third colour.
            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.ALREADY_RESERVED,
                ButtonStyleManager.ButtonStyle(
                    ResGet.getString(R.string.reserved_txt),
                    Color.parseColor("#26999999"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#999999"),
                    0
                )
            )

            // The download states drop the #373737 first colour of the default table and use the
            // same #26ffbf37 as the other states in this table.
            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.DOWNLOADING,
                ButtonStyleManager.ButtonStyle(
                    "",
                    Color.parseColor("#26ffbf37"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    1
                )
            )

            styleManager.registerStyle(
                ButtonStyleManager.ButtonState.STOP_DOWNLOAD,
                ButtonStyleManager.ButtonStyle(
                    ResGet.getString(R.string.dialog_download_hint_layout_1),
                    Color.parseColor("#26ffbf37"),
                    Color.parseColor("#ffbf37"),
                    Color.parseColor("#ffbf37"),
                    1
                )
            )

            return styleManager
        }
    }
}
