/*
 * Data class holding a list of game ids and a uid, with equality and copy based on those two
 * fields.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import java.util.ArrayList

@Keep
data class TabRequestParam(var gameid: ArrayList<String>, var uid: Long)
