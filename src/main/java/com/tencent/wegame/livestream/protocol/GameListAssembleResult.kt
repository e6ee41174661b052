/*
 * Holds the outcome of assembling a game list: the beans, a changed flag and the selected game,
 * compared by value.
 */
package com.tencent.wegame.livestream.protocol

class GameListAssembleResult(val beanList: List<Any>,
                             val changed: Boolean,
                             val finalSelectedGame: MatchGame?) {
    /**
     * Two results are equal only when the lists, the flags and the selected games all compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is GameListAssembleResult) return false

        if (beanList != other.beanList) return false
        if (changed != other.changed) return false
        if (finalSelectedGame != other.finalSelectedGame) return false

        return true
    }

    /**
     * Mixes the fields with multiplier 31, counting true as 1 and a null game as 0, matching
     * equals.
     */
    override fun hashCode(): Int {
        var result = beanList.hashCode()
        result = 31 * result + (if (changed) 1 else 0)
        result = 31 * result + (finalSelectedGame?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GameListAssembleResult(beanList=$beanList, changed=$changed, finalSelectedGame=$finalSelectedGame)"
    }


}
