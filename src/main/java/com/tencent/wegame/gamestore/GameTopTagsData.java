/*
 * Response body for the top-tags call, holding a result code and a list of per-game items that
 * starts empty.
 */
package com.tencent.wegame.gamestore;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
class GameTopTagsData {

    int result;
    List<GameTopTagsItem> data = new ArrayList<>();
}
