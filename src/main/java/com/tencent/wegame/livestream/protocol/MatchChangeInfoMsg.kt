/*
 * Message wrapping a list of Program entries, compared by content through equalsWithMismatches and
 * hashed over the same list elements.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

import com.tencent.wegame.livestream.equalsWithMismatches

import java.util.Objects

@Keep
class MatchChangeInfoMsg {

    var programList: List<Program> = emptyList()

    override fun equals(o: Any?): Boolean {
        if (o === this) {
            return true
        }
        return if (o !is MatchChangeInfoMsg) {
            false
        } else equalsWithMismatches(o.programList, programList)
    }

    override fun hashCode(): Int {
        // Spreads the list into varargs, so the hash depends on each Program's hashCode in order;
        // an empty list gives Objects.hash() of nothing, which is 1.
        return Objects.hash(*programList.toTypedArray())
    }

    override fun toString(): String {
        return "MatchChangeInfoMsg{" +
                "programList=" + programList +
                '}'
    }

}
