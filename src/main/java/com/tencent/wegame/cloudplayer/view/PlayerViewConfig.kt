/*
 * Holds the controller class, the title bar class and the video config for a player view. Builder
 * collects these values and copies them into a fresh instance.
 */
package com.tencent.wegame.cloudplayer.view

import com.tencent.wegame.cloudplayer.view.controller.VideoController
import com.tencent.wegame.cloudplayer.view.title.TitleBar
import com.tencent.wegamex.service.business.model.CloudVideoConfig

class PlayerViewConfig {
    /**
     * Only Builder can set this field and titleViewModel, but playerService has a public setter.
     */
    var controllerViewModel: Class<out VideoController>? = null
        private set
    var titleViewModel: Class<out TitleBar>? = null
        private set
    var playerService: CloudVideoConfig? = null

    class Builder {
        private var controllerViewModel: Class<out VideoController>? = null
        private var titleViewModel: Class<out TitleBar>? = null
        private var playerService: CloudVideoConfig? = null

        fun withTitleViewModel(titleViewModel: Class<out TitleBar>): Builder {
            this.titleViewModel = titleViewModel
            return this
        }

        fun withControllerViewModel(videoControllerViewModel: Class<out VideoController>): Builder {
            this.controllerViewModel = videoControllerViewModel
            return this
        }

        fun withPlayerService(cloudVideoViewService: CloudVideoConfig?): Builder {
            this.playerService = cloudVideoViewService
            return this
        }

        /**
         * Each call returns a new instance, and any value that was never set stays null.
         */
        fun build(): PlayerViewConfig {
            val result = PlayerViewConfig()
            result.controllerViewModel = this.controllerViewModel
            result.titleViewModel = this.titleViewModel
            result.playerService = this.playerService

            return result
        }
    }
}
