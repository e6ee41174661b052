/*
 * Open base type extending ViewController; it declares no members of its own.
 */
package com.tencent.wegame.moment.fmmoment

import app.controller.ViewController

open class MomentItemBase : ViewController() {
}
