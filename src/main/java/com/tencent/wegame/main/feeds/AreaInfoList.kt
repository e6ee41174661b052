/*
 * Class constructed from a count and a nullable list of AreaInfo values.
 */
package com.tencent.wegame.main.feeds

class AreaInfoList(count: Int, areaInfos: ArrayList<AreaInfo>?)
