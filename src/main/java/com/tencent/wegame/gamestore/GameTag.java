/*
 * Holds one tag from the top-tags reply; AddCommentActivity reads only its name.
 */
package com.tencent.wegame.gamestore;

import android.support.annotation.Keep;

@Keep
class GameTag {
    String name;
    int num;
}
