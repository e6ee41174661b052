/*
 * One common config entry: name, item id, update time and per-platform official group strings.
 */
package com.tencent.wegame.settings;

import android.support.annotation.Keep;

@Keep
class InfoData {
    String data_name;
    String item_id;
    String item_update_time;
    String android_official_group;
    String ios_official_group;
    String official_group;
}
