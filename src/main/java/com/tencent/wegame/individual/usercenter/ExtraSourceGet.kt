package com.tencent.wegame.individual.usercenter

import app.adapter.core.ExtraSource

/** The header reads the page's values (mUserId, mGuestId, mIsGuest, ...) as pageContext["key"]. */
internal operator fun ExtraSource.get(key: String): Any? = getExtra2<Any?>(key)
