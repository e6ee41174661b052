/*
 * A test screen that hosts a single PrefetchFragment in its container.
 */
package com.tencent.wegame.moment

import com.tencent.wegame.core.appbase.BaseActivity

class DemoActivity : BaseActivity() {
    override fun dispatchCreate() {
        super.dispatchCreate()
        // The layout must be set before the transaction, so that fragmentContainer exists.
        setContentView(R.layout.activity_demo)
        val prefetchFragment = PrefetchFragment()
        supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, prefetchFragment).commit()
    }
}
