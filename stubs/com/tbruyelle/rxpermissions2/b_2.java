// Stand-in for the obfuscated permission helper shipped in the RxPermissions package
// (com.tbruyelle.rxpermissions2.b_2): listener-based requests on top of RxPermissionsFragment.
// g_2 hears "all granted" (granted, permanently denied), f_2 hears the denied permissions.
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

public class b_2 {
    public interface g_2 {
        void a(String[] grantedPermissions, String[] deniedForever);
    }

    public interface f_2 {
        void a(String[] deniedPermissions);
    }

    private g_2 grantListener;
    private f_2 denyListener;

    public void a(g_2 listener) {
        this.grantListener = listener;
    }

    public void a(f_2 listener) {
        this.denyListener = listener;
    }

    /** True when every permission is already granted. */
    public static boolean a(Context context, String[] permissions) {
        return denied(context, permissions).length == 0;
    }

    public void a(Activity activity, String[] permissions) {
        a(activity, permissions, null);
    }

    public void a(Activity activity, String[] permissions, g_2 listener) {
        FragmentManager manager = activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
        request(activity, manager, permissions, listener);
    }

    public void a(Fragment fragment, String[] permissions, g_2 listener) {
        request(fragment.getContext(), fragment.getChildFragmentManager(), permissions, listener);
    }

    private void request(Context context, FragmentManager manager, String[] permissions, final g_2 listener) {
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

    private void deliver(String[] granted, String[] denied, g_2 listener) {
        if (denied.length == 0) {
            g_2 target = listener != null ? listener : grantListener;
            if (target != null) {
                target.a(granted, new String[0]);
            }
        } else if (denyListener != null) {
            denyListener.a(denied);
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
