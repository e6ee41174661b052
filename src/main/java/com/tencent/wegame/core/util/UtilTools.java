/*
 * Holds separate UI helpers: a RenderScript bitmap blur, URL prefixing, date parsing and
 * relative-time text, a network toast, a blocking image download, clipboard copy, a click
 * throttle, badge text and single-span SpannableString builders. The only shared state is
 * lastClickTime, which isClickAllowed reads and updates for every caller in the process.
 */
package com.tencent.wegame.core.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.tencent.wegame.core.StringResources;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.framework.common.view.CenteredImageSpan;
import com.tencent.wegame.framework.common.netstate.NetworkUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilTools {
    /**
     * Millisecond time of the last accepted click. It starts at 0, so the first call is allowed.
     */
    private static long lastClickTime = 0;
    /**
     * 模糊图像方法
     *
     * @param context 上下文
     * @param bitmap 原图像
     * @param radius 模糊图像的范围
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null || context == null)
            return null;

        Bitmap outBitmap = null;

        // 创建RenderScript内核对象
        RenderScript rs = RenderScript.create(context);

        if (rs == null)
            return null;

        Log.i("UtilTools", "scale size:" + bitmap.getWidth() + "*" + bitmap.getHeight());
        // 创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // 由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间
        // 创建Allocation对象的时候其实内存是空的,需要使用copyTo()将数据填充进去
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());

        // 设置输入内存,并使用脚本进行处理
        blurScript.setInput(tmpIn);

        // 设置模糊图像的范围
        blurScript.setRadius(radius);

        // 执行
        blurScript.forEach(tmpOut);

        // 将数据填充到Allocation中
        tmpOut.copyTo(bitmap);
        outBitmap = bitmap;

        // The RenderScript context is destroyed only after copyTo, once the pixels are back in the
        // bitmap.
        rs.destroy();
        return outBitmap;
    }


    public static String addHttpPrefix(String urlString) {
        if(TextUtils.isEmpty(urlString)){
            return urlString;
        }
        StringBuffer buffer = new StringBuffer();
        if (!urlString.contains("https:")&&!urlString.contains("http:")) {
            buffer.append("http:");
            buffer.append(urlString);
        } else {
            buffer.append(urlString);
        }
        return buffer.toString();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns whole seconds since the
     * epoch. A string that fails to parse yields 0.
     */
    public static long dateToTimestamp(String dateString) {
        // The pattern uses HH, which is the 24-hour field.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        long timestamp = 0;
        try {
            date = sf.parse(dateString);
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (timestamp / 1000);
    }

    public static void showNetworkError(Activity context) {
        if (context == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
              ToastUtil.showToast(context,  ResourceUtils.getString(StringResources.bad_network));
        }
    }

    /**
     * Connects and decodes on the calling thread, so it must not run on the Android main thread.
     * An empty URL and any exception give null, and decodeStream also returns null for data it
     * cannot decode.
     */
    public static Bitmap downloadBitmap(String urlString) {
        if(TextUtils.isEmpty(urlString)){
            return null;
        }
        try {
            URL url = new URL(urlString);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 拷贝字符到剪切板
     *
     * @param context context
     * @param text    需要拷贝的字符串
     */
    public static void copyToClipboard(Context context, String text) {
        // text must be non-null because it is trimmed before copying. The confirmation toast is
        // shown on every call.
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text.trim());
        ToastUtil.showToast(  ResourceUtils.getString(StringResources.util_tools));
    }
    /**
     * 判断点击是否有效，防止重复点击
     * @return
     */
    public static boolean isClickAllowed() {
        boolean allowed = false;
        long now = System.currentTimeMillis();
        // lastClickTime moves only when a click is accepted. With clicks at 0, 500 and 1000 ms,
        // the first and third pass and the second is rejected.
        if (now - lastClickTime >= 1000) {
            allowed = true;
            lastClickTime = now;
        }
        return allowed;
    }

    /**
     * time counts seconds elapsed. 30 gives the right-now text, 125 passes 2 to the minute format,
     * and 7200 passes 2 to the hour format. At 86400 or more it prints the MM-dd date of now minus
     * that many seconds.
     */
    public static String formatTimeAgo(long time) {
        StringBuffer buff = new StringBuffer();
        if (time < 60) {
            buff.append(ResourceUtils.getString(StringResources.right_now_txt));
        } else if (time < 3600) {
            buff.append(ResourceUtils.getString(StringResources.format_time_min,time / 60));
        } else if (time < 24 * 3600) {
            buff.append(ResourceUtils.getString(StringResources.format_time_hour,time / 3600));
        } else {
            // Multiplying by 1000 turns seconds into milliseconds before subtracting from the
            // current time.
            long to_time = System.currentTimeMillis() - time * 1000;
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            String date = format.format(to_time);
            buff.append(date);
        }
        return buff.toString();
    }

    /**
     * Reparses a "yyyy-MM-dd HH:mm:ss" string into the caller's pattern and returns an empty
     * string when parsing fails. An invalid pattern throws IllegalArgumentException, which is not
     * caught.
     */
    public static String formatDate(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String outTime = "";
        long from_time = 0;
        try {
            from_time = sdf.parse(time).getTime();
            SimpleDateFormat format1 = new SimpleDateFormat(format);
            outTime = format1.format(from_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outTime;
    }

    /**
     * 数字转化为角标
     *
     * @param count
     * @return
     */
    public static String formatBadgeCount(int count) {
        // Caps at "999+" for 1000 and above; zero and negative values print unchanged.
        return count <= 999 ? count + "" : "999+";
    }

    public static SpannableString makeClickableSpan(String content, ClickableSpan span) {

        SpannableString spanned = new SpannableString(content);
        spanned.setSpan(span, 0, spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanned;
    }

    public static SpannableString makeColoredSpan(String content, int color) {
        SpannableString spanned = new SpannableString(content);
        spanned.setSpan(new ForegroundColorSpan(color), 0, spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanned;
    }

    public static SpannableString makeIconSpan(Context context, int drawRes) {
        Drawable drawable = context.getDrawable(drawRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The four spaces give the image span text to cover. setBounds above is needed because a
        // Drawable without bounds draws at zero size.
        SpannableString spanned = new SpannableString("    ");
        spanned.setSpan(new CenteredImageSpan(drawable), 0, spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanned;
    }
}
