/*
 * Text-only publish request with no fields beyond PublishParam's base ones.
 */
package com.tencent.wegame.publish.moment

import android.support.annotation.Keep

@Keep
class PublishTextParam : PublishParam() {

}
