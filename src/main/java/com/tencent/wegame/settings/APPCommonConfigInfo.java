/*
 * Common config payload: version, update time and InfoData list, kept from shrinking by @Keep.
 */
package com.tencent.wegame.settings;

import android.support.annotation.Keep;

import java.util.List;

@Keep
class APPCommonConfigInfo {

    String data_version;
    String update_time;
    List<InfoData> data;

}
