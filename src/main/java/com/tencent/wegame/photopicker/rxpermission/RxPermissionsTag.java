/*
 * Holds the log tag used by the permission fragment's log output.
 */
package com.tencent.wegame.photopicker.rxpermission;

public class RxPermissionsTag {

	static final String TAG = "b";
}
