/*
 * Holds the track list and the tag pool and draws the tracks in list order. It can also stretch a
 * short tag list to a required length by cycling through copies of it.
 */
package com.tencent.wegame.individual.header.roulette

import android.graphics.Canvas
import java.util.Collections

class TrackModel {

    private var tracks = ArrayList<Track>()

    fun setTracks(tracks: ArrayList<Track>) {
        // The old list object is emptied before the reference is swapped, so anyone still holding
        // it sees it empty. The new list is stored as-is, without a copy.
        this.tracks.clear()
        this.tracks = tracks
    }

    fun getTracks(): ArrayList<Track> {
        // Returns the live list, not a copy.
        return tracks
    }

    // 头衔数目
    val tagCount: Int
        get() = tags.size
    // 头衔集合
    var tags = ArrayList<RouletteTag>()
        private set

    /**
     * 添加头衔数据
     */
    fun addTags(tags: List<RouletteTag>) {
        this.tags.addAll(tags)
    }

    fun clearTags() {
        tags.clear()
    }




    /**
     * 按预选数目，提取相应头衔数据
     */
    fun sampleTags(tags: MutableList<RouletteTag>, count: Int): List<RouletteTag> {
        // 头衔 大于需要选取数据， 直接返回
        if (tags.size >= count) return tags

        // 按需要取的个数， 循环取值
        val result: MutableList<RouletteTag> = ArrayList()
        // A list already long enough is returned as-is and uncopied. Otherwise every entry is a
        // fresh copy, and the list must not be empty because tags[0] is read.
        var i = 0
        var sampleCount = 0
        // The shuffle rearranges the caller's list in place. For example, 3 tags and a count of 7
        // give the 3 tags in order, then a reshuffled pass of 3, then 1 from a third pass.
        while (sampleCount < count) {
            result.add(tags[i].copy())
            sampleCount++
            if (++i >= tags.size) {
                // 头衔不够，重用头衔前打乱顺序
                Collections.shuffle(tags)
                i = 0
            }
        }
        return result
    }

    fun drawTracks(canvas: Canvas) {
        for (track in tracks) {
            track.draw(canvas)
        }
    }

}
