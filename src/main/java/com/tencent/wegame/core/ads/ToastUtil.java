/*
 * Shows app toasts in a custom centered layout, reusing two cached Toast holders: one for
 * warnings, and one shared by plain and success messages. The public overloads first check that
 * the calling Activity or Fragment can show UI. They then call display(), which gets the cached
 * holder or builds it on first use, sets the duration and text, and shows the toast.
 */
package com.tencent.wegame.core.ads;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.wegame.core.AppContextHolder2;
import com.tencent.wegame.core.DrawableIds;
import com.tencent.wegame.core.LayoutRes2;
import com.tencent.wegame.core.ViewIds;
import com.tencent.wegame.core.appbase.BaseActivity;
import com.tencent.wegame.core.appbase.BaseFragment;
import com.tencent.wegame.framework.common.page.PageHelper;

public class ToastUtil {
    /**
     * Built on first use and kept in static fields; each later display reuses the same Toast with
     * new text and duration.
     */
    private static ToastHolder warnToast;
    private static ToastHolder commonToast;

    private static class ToastHolder {
        Toast toast;
        TextView textView;

        ToastHolder(Toast toast, TextView textView) {
            this.toast = toast;
            this.textView = textView;
        }
    }

    public static void showToast(Activity activity, String message) {
        showToast(activity, message, Toast.LENGTH_SHORT);
    }

    /**
     * Unlike showToast(Activity, ...), a null activity is allowed here, and only a finishing
     * activity suppresses the toast.
     */
    public static void showSuccess(Activity activity, String message) {
        if (activity != null && activity.isFinishing())
            return;

        display(message, Toast.LENGTH_SHORT, false, true);
    }

    public static void showWarning(Activity activity, String message) {
        if (activity != null && activity.isFinishing())
            return;

        display(message, Toast.LENGTH_SHORT, true, false);
    }

    public static void showDefaultToast() {
        showToast(PageHelper.Companion.getDisconnectMessage());
    }

    public static void showToast(Activity activity, String message, int duration) {
        if (activity == null || activity.isFinishing())
            return;

        // A paused BaseActivity also suppresses the toast.
        if (activity instanceof BaseActivity &&
                ((BaseActivity) activity).isPaused())
            return;

        display(message, duration, false, false);
    }

    public static void showWarning(String message) {
        display(message, Toast.LENGTH_SHORT, true, false);
    }

    private static ToastHolder createToast(boolean isWarn, boolean isSuccess) {
        // Without an application context nothing is built; the caller then caches null, so the
        // next call tries again.
        if (AppContextHolder2.onKickOff() == null) return null;

        LayoutInflater inflater = LayoutInflater.from(AppContextHolder2.onKickOff());
        // Warnings and successes share the warn layout, and only successes get the success icon.
        View view = inflater.inflate((isWarn || isSuccess) ? LayoutRes2.toast_common_warn : LayoutRes2.toast_common, null);
        TextView tv = (TextView) view.findViewById(ViewIds.text_toast_message);
        if (isSuccess) {
            ImageView icon = (ImageView) view.findViewById(ViewIds.iv_toast_icon);
            icon.setImageResource(DrawableIds.icon_success);
        }

        Toast toast = new Toast(AppContextHolder2.onKickOff());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);

        return new ToastHolder(toast, tv);
    }

    public static void showToast(Fragment fragment, String message) {
        showToast(fragment, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Fragment fragment, String message, int duration) {
        // Shows only for a fragment visible to the user, checked by its user-visible hint and, for
        // a BaseFragment, also by its own isUserVisible().
        if (fragment == null || !fragment.getUserVisibleHint())
            return;

        if (fragment instanceof BaseFragment &&
                !((BaseFragment) fragment).isUserVisible())
            return;

        display(message, duration, false, false);
    }

    public static void showToast(String message) {
        display(message, Toast.LENGTH_SHORT, false, false);
    }

    public static void showToast(String message, int duration) {
        // Unlike the one-argument overload, this one uses the warning toast.
        display(message, duration, true, false);
    }

    private static void display(String message, int duration, boolean isWarn, boolean isSuccess) {
        ToastHolder toastHolder = getToastHolder(isWarn, isSuccess);
        if (toastHolder == null) return;
        toastHolder.toast.setDuration(duration);
        toastHolder.textView.setText(message);
        toastHolder.toast.show();
    }

    private static ToastHolder getToastHolder(boolean isWarn, boolean isSuccess) {
        if (isWarn) {
            if (warnToast == null) {
                warnToast = createToast(true, false);
            }
            return warnToast;
        }

        // The common holder is built on the first plain or success call and then serves both
        // kinds.
        if (commonToast == null) {
            commonToast = createToast(false, isSuccess);
        }
        return commonToast;
    }
}
