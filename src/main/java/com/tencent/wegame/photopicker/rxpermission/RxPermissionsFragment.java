/*
 * Retained support fragment that turns runtime permission results into Permission emissions. Each
 * pending permission name maps to a PublishSubject. When the system delivers results for request
 * code 42, the fragment works out a rationale flag for each permission and hands everything to
 * dispatchResults. That method emits one Permission to the matching subject, completes it and
 * drops it from the map.
 */
package com.tencent.wegame.photopicker.rxpermission;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

	private boolean debug=false;
	/**
	 * Pending subjects keyed by permission name. An entry is removed just before its result is
	 * emitted, so each subject receives at most one result.
	 */
	private Map<String, io.reactivex.subjects.PublishSubject<Permission>> requests;

	public RxPermissionsFragment() {
		requests = new HashMap<>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it the requests map, across configuration changes.
		setRetainInstance(true);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// only results of our own permission request are handled
		if (requestCode != 42) return;

		boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
		for (int i = 0; i < permissions.length; i++) {
			shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
		}

		dispatchResults(permissions, grantResults, shouldShowRequestPermissionRationale);
	}

	void dispatchResults(final String[] permissions, final int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
		final int size = permissions.length;

		for (int i = 0; i < size; i++) {
			log("onRequestPermissionsResult  " + permissions[i]);
			// Find the corresponding subject
			io.reactivex.subjects.PublishSubject<Permission> subject = requests.get(permissions[i]);
			if (subject == null) {
				// No subject found
				Log.e(RxPermissionsTag.TAG, "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
				// Returning here also skips every later permission in the array, which leaves
				// their subjects in the map.
				return;
			}
			requests.remove(permissions[i]);
			boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
			subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
			subject.onComplete();
		}
	}

	void log(String message) {
		if (debug) {
			Log.d(RxPermissionsTag.TAG, message);
		}
	}
}
