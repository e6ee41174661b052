// Stand-in for Anko's support-v4 helpers (org.jetbrains.anko.support.v4 0.10, not on Maven
// Central): UI { } on a support Fragment.
package org.jetbrains.anko.support.v4

import android.support.v4.app.Fragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoContextImpl

fun Fragment.UI(init: AnkoContext<Fragment>.() -> Unit): AnkoContext<Fragment> =
    AnkoContextImpl(activity!!, this).apply(init)
