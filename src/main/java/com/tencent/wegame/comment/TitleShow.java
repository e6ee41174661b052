/*
 * Title badge with name, value, id, a num_type code and an icon list, each icon giving url, width
 * and hight.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
class TitleShow {
    @Keep
    class Item {
        int hight;
        String url;
        int width;
    }
    ArrayList<Item> icons = new ArrayList<>();

    String name;
    int value;
    int num_type;
    int id;
}
