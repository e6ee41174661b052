/*
 * Resolves a URI or URL string into an ACTION_VIEW intent and starts the matching activity on the
 * main thread. dispatchIntentString first hands http and https URLs to openHttpUrl, which wraps
 * them in an in-app page URI. Other strings, and the Uri entry point dispatchIntent, go straight
 * to createViewIntent. Each path checks canResolveIntent before posting startActivity through
 * MainHandler, and on failure the dispatch methods may show a toast with the caller's text. The
 * dispatchUri and dispatchUrl shortcuts pass the safe_intent resource string as that text.
 */
package com.tencent.wegame.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.wegame.core.StringResources;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import app.log3.AppLog;
import app.log2.Logger;

public class SafeIntentUtils {
    public static final String SAFE_INTENT = "SafeIntent";

    /**
     *  用户点击uri时，跳转到具体界面
     * @param context 上下文
     * @param intentString
     * @param needShowToast 是否需要弹出toast提示
     * @param alterText toast提示的文本
     */
    public static boolean dispatchIntent(Context context, Uri intentString, boolean needShowToast, String alterText) {
        if (null == intentString) {
            AppLog.logError(SAFE_INTENT, "dispatchIntent context:" + context + " intentString is empty");
            return false;
        }
        final Intent intent = createViewIntent(context, intentString);
        final Context mContext = context;
        // The check runs before posting, so a URI with no handling activity returns false at once.
        // A null context also lands here, because canResolveIntent catches the exception it
        // causes.
        if (canResolveIntent(context,intent)) {
            // startActivity is posted rather than called, so true means the launch was queued. It
            // happens after this method returns, and any error it raises is not reported to the
            // caller.
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(mContext==null){
                        return;
                    }
                    mContext.startActivity(intent);
                }
            });
            return true;
        } else {
            // The toast needs both the flag and non-empty text; otherwise the only sign of failure
            // is the false result.
            if (needShowToast && !TextUtils.isEmpty(alterText)) {
                ToastUtil.showToast(alterText);
            }
            return false;
        }
    }

    public static void dispatchUri(Context context, Uri intentString){
        dispatchIntent(context,intentString,true, ResourceUtils.getString(StringResources.safe_intent));
    }
    /**
     * Returns true for every http or https URL, even when the wrapped intent cannot be resolved
     * and nothing is started. Scheme matching is case-sensitive, so a URL whose scheme is "HTTP"
     * returns false here.
     */
    public static boolean  openHttpUrl(Context context, String intentString){
        Uri uri = Uri.parse(intentString);
        if("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())){
            final Intent browseIntent = createViewIntent(context,new Uri.Builder()
                    .scheme(context.getResources().getString(StringResources.app_page_scheme))
                    .authority("web")
                    .appendQueryParameter("url",intentString)
                    .build());
            final Context cur = context;
            if (canResolveIntent(context, browseIntent)) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(cur == null){
                            return;
                        }
                        cur.startActivity(browseIntent);
                    }
                });
            }
            return true;
        }
        return false;
    }
    public static void dispatchUrl(Context context, String intentString) {
        dispatchIntentString(context,intentString,true,ResourceUtils.getString(StringResources.safe_intent));
    }


    /**
     *  用户点击url时，跳转到具体界面
     * @param context 上下文
     * @param intentString 跳转的uri
     * @param needShowToast 是否需要弹出toast提示
     * @param alterText toast提示的文本
     */
    public static boolean dispatchIntentString(Context context, String intentString, boolean needShowToast, String alterText) {
        if (TextUtils.isEmpty(intentString)) {
            Logger.error(SAFE_INTENT, "dispatchIntent context:" + context + " intentString is empty");
            return false;
        }
        // Web URLs stop here whether or not they were launched, because openHttpUrl reports true
        // for any http or https scheme.
        if(openHttpUrl(context,intentString)){
            return true;
        }
        final Intent intent = createViewIntent(context, intentString);
        final Context mContext = context;
        if (canResolveIntent(context,intent)) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(mContext==null){
                        return;
                    }
                    mContext.startActivity(intent);

                }
            });
            return true;
        } else {
            if (needShowToast && !TextUtils.isEmpty(alterText)) {
                ToastUtil.showToast(alterText);
            }
            return false;
        }
    }

    public static Intent createViewIntent(Context context, String intentString) {
        if (TextUtils.isEmpty(intentString)) {
            return null;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentString));
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createViewIntent(Context context, Uri intentString) {
        if (null == intentString) {
            return null;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW, intentString);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Returns false for a null intent, when no installed activity can handle it, or when the
     * lookup throws, for example on a null context.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        boolean canResolve = false;
        try {
            if (null != intent && null != intent.resolveActivity(context.getPackageManager())) {
                canResolve = true;
            }
        } catch (Exception e){
            Logger.printException(e);
        }
        return canResolve;
    }
}
