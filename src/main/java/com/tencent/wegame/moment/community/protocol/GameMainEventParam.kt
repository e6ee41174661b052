/*
 * Request body for GetGameMainEventService, naming an area by its type and its id.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

@Keep
class GameMainEventParam(val area_type: Long, val area_id: Long)
