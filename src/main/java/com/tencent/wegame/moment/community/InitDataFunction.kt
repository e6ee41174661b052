package com.tencent.wegame.moment.community

/**
 * Function reference to [GameSwitchFragment.initData] bound to a fragment.
 */
internal class InitDataFunction(private val fragment: GameSwitchFragment) : () -> Unit {
    /**
     * Calls initData on the fragment passed to the constructor each time it is invoked.
     */
    override fun invoke() {
        fragment.initData()
    }
}
