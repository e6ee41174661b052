/*
 * One game's entry in the top-tags response: its game and topic ids and its tag list.
 */
package com.tencent.wegame.gamestore;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
class GameTopTagsItem {

    String gameid;
    String toppicid;
    List<GameTag> tags = new ArrayList<>();
}
