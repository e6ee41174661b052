package com.tencent.wegame.core.util;

import android.os.Build;

/**
 * Thin wrapper so version checks read the same everywhere; compares against the running device's
 * API level.
 */
public class SdkVersion {

	/**
	 * @return {@code true} if {@link Build.VERSION#SDK_INT} >= sdk, {@code false} otherwise
	 */
	public static boolean isSdkAtLeast(int sdk) {
		return Build.VERSION.SDK_INT >= sdk;
	}
}
