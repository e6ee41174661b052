/*
 * Callback that takes a command id, a timestamp and an untyped list of cloud data, and returns a
 * boolean.
 */
package com.tencent.patchcore;

import java.util.ArrayList;

public interface ICloudOuterCallback {
	public boolean onCloudReceive(int cmdId, long ts, ArrayList cloudDatas);
}
