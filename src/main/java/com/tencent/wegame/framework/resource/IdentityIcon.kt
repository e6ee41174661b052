/*
 * Holds an icon url with its width and hight, which IdentityBean.isValidate checks.
 */
package com.tencent.wegame.framework.resource

import android.support.annotation.Keep

@Keep
class IdentityIcon(var url: String, var width: Int, var hight: Int)
