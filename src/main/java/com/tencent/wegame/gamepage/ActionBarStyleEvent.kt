/*
 * EventBus message: GameDetailActivity makes its action bar transparent when isEnabled is true and
 * opaque otherwise.
 */
package com.tencent.wegame.gamepage

class ActionBarStyleEvent(val isEnabled: Boolean) {

}
