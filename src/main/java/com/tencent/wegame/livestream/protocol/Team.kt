/*
 * Models one team as Gson maps it from the JSON keys, with equality based on all five fields and a
 * merge that folds in partial updates.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Objects

@Keep
class Team {
    @SerializedName("team_id")
    var id: Long = 0
    @SerializedName("score")
    var score = 0
    @SerializedName("team_name")
    var name = ""
    @SerializedName("team_picurl")
    var logoUrl = ""
    @SerializedName("team_666")
    var thumbCountText = ""


    /**
     * Two teams are equal when id, name, logoUrl, score and thumbCountText all match, whatever
     * object they are.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if ((other is Team)) {
            if (other.id == id && other.name == name && other.logoUrl == logoUrl && other.score == score && other.thumbCountText == thumbCountText) {
                return true
            }
            return false
        } else {
            return false
        }
    }

    /**
     * Hashes the same five fields that equals compares. Since merge changes these fields, a team's
     * hash changes after any merge that returns true.
     */
    override fun hashCode(): Int {
        return Objects.hash(id, name, logoUrl, score, thumbCountText)
    }

    /**
     * Copies each field from other that differs and is not at its empty default (0 or an empty
     * string), then reports whether anything changed. As a result, an update can never reset a
     * field to 0 or empty. For example, with this score 3, other score 0 keeps 3 and returns
     * false, while other score 4 sets 4 and returns true.
     */
    fun merge(other: Team): Boolean {
        var changed = false
        if (id != other.id) {
            if (other.id != 0L) {
                id = other.id
                changed = true
            }
        }

        if (name != other.name) {
            if (other.name.isNotEmpty()) {
                name = other.name
                changed = true
            }
        }

        if (logoUrl != other.logoUrl) {
            if (other.logoUrl.isNotEmpty()) {
                logoUrl = other.logoUrl
                changed = true
            }
        }

        if (score != other.score) {
            if (other.score != 0) {
                score = other.score
                changed = true
            }
        }

        if (thumbCountText != other.thumbCountText) {
            if (other.thumbCountText.isNotEmpty()) {
                thumbCountText = other.thumbCountText
                changed = true
            }
        }
        return changed
    }

    /**
     * Prints every field except logoUrl.
     */
    override fun toString(): String {
        return "Team{" +
                "id=" + id +
                ", name=" + name +
                ", score=" + score +
                ", thumbCountText=" + thumbCountText +
                '}'.toString()
    }
}
