/*
 * Toggles the card's sound, using the speaker view's selected state as the source of truth. Each
 * click flips that state, reports it, stores it as the item's auto-play flag and sets mute.
 */
package com.tencent.wegame.livestream.home.item

import android.view.View
import com.tencent.wegame.livestream.*
import com.tencent.wegame.framework.video.VideoPlayer

class SpeakerClickListener(
        private val speakerView: View,
        private val player: VideoPlayer,
        private val consumer: AttachPlayerConsumer)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        speakerView.isSelected = !speakerView.isSelected

        val outer = consumer.mapper.outer

        reportLiveCardToggleVolume(outer.getTabId(), outer.itemNumber, outer.data,
                speakerView.isSelected)
        outer.setAutoPlayEnabled(speakerView.isSelected)
        // Selected means sound on, so mute is its inverse: for example, selected false calls
        // setOutputMute(true).
        player.setOutputMute(!speakerView.isSelected)
    }
}
