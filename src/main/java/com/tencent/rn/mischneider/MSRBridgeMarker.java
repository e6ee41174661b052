package com.tencent.rn.mischneider;

/**
 * 标识接口，无任何成员。
 */

public interface MSRBridgeMarker {
}
