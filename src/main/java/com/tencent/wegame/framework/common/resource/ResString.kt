package com.tencent.wegame.framework.common.resource

import com.tencent.wegame.framework.common.appinfo.ResourceUtils

/** The string resource of this id, in the app's locale. */
fun Int.toResString(): String = ResourceUtils.getString(this)
