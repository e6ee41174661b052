// Stand-in for the permission helper shipped in the RxPermissions package
// (com.tbruyelle.rxpermissions2.PermissionRequester): listener-based requests on top of RxPermissionsFragment.
// GrantListener hears "all granted" (granted, permanently denied), DenyListener hears the denied permissions.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {
    public interface GrantListener {
        void onGranted(String[] grantedPermissions, String[] deniedForever);
    }

    public interface DenyListener {
        void onDenied(String[] deniedPermissions);
    }

    private GrantListener grantListener;
    private DenyListener denyListener;

    public void setGrantListener(GrantListener listener) {
        this.grantListener = listener;
    }

    public void setDenyListener(DenyListener listener) {
        this.denyListener = listener;
    }

    /** True when every permission is already granted. */
    public static boolean isGranted(Context context, String[] permissions) {
        return denied(context, permissions).length == 0;
    }

    public void request(Activity activity, String[] permissions) {
        request(activity, permissions, null);
    }

    public void request(Activity activity, String[] permissions, GrantListener listener) {
        FragmentManager manager = activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
        request(activity, manager, permissions, listener);
    }

    public void request(Fragment fragment, String[] permissions, GrantListener listener) {
        request(fragment.getContext(), fragment.getChildFragmentManager(), permissions, listener);
    }

    private void request(Context context, FragmentManager manager, String[] permissions, final GrantListener listener) {
        String[] missing = denied(context, permissions);
        if (missing.length == 0 || manager == null) {
            deliver(permissions, missing, listener);
            return;
        }
        RxPermissionsFragment.get(manager).request(missing, new RxPermissionsFragment.ResultListener() {
            @Override
            public void onResult(String[] granted, String[] denied) {
                deliver(granted, denied, listener);
            }
        });
    }

    private void deliver(String[] granted, String[] denied, GrantListener listener) {
        if (denied.length == 0) {
            GrantListener target = listener != null ? listener : grantListener;
            if (target != null) {
                target.onGranted(granted, new String[0]);
            }
        } else if (denyListener != null) {
            denyListener.onDenied(denied);
        }
    }

    private static String[] denied(Context context, String[] permissions) {
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                result.add(permission);
            }
        }
        return result.toArray(new String[0]);
    }
}
