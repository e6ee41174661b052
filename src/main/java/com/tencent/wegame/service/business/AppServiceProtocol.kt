/*
 * Declares a service handle that supplies Fragment classes: one fixed game fragment class, plus a
 * data fragment class chosen by position.
 */
package com.tencent.wegame.service.business

import android.support.v4.app.Fragment
import app.service2.ServiceHandle
import kotlin.reflect.KClass

interface AppServiceProtocol : ServiceHandle {

    val gameFragmentClass: KClass<out Fragment>

    /**
     * May return null, so callers must handle a position that has no fragment class.
     */
    fun getDataFragmentClass(pos: Int): KClass<out Fragment>?
}
