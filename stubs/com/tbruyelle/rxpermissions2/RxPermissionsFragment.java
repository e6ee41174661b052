// Stand-in for RxPermissions' headless fragment (com.github.tbruyelle:rxpermissions, not on Maven Central):
// asks the system for permissions and hands the result to the waiting callback.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class RxPermissionsFragment extends Fragment {
    static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    interface ResultListener {
        void onResult(String[] granted, String[] denied);
    }

    private final List<Object[]> pending = new ArrayList<>();
    private ResultListener current;

    static RxPermissionsFragment get(FragmentManager manager) {
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    void request(String[] permissions, ResultListener listener) {
        // Requests are queued and sent one at a time here, while the library sends each to the
        // system at once and matches results by permission name.
        if (current != null) {
            pending.add(new Object[]{permissions, listener});
            return;
        }
        current = listener;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || current == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        ResultListener listener = current;
        current = null;
        listener.onResult(granted.toArray(new String[0]), denied.toArray(new String[0]));
        if (!pending.isEmpty()) {
            Object[] next = pending.remove(0);
            request((String[]) next[0], (ResultListener) next[1]);
        }
    }
}
