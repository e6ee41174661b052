/*
 * Reads and writes plain text on the system clipboard. At runtime, SdkVersion.isSdkAtLeast chooses
 * between the content ClipboardManager (API 11 and up) and the older text ClipboardManager.
 */
package com.tencent.wegame.core.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;

public class ClipboardUtil {

    @TargetApi(11)
    public static String getText(Context context){
        // The result differs by path: on the newer path an absent clip leaves this empty string,
        // while on the older path absent text becomes null, so callers must handle both.
        String text = "";
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)){
            final android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            // coerceToText turns non-text items, such as a URI or an intent, into a string form
            // instead of giving null.
            if(clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null){
                // Read the text content of the clip's first item.
                text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(context).toString();
            }
        } else {
            final android.text.ClipboardManager clipboard =
                    (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.getText() != null){
                text = clipboard.getText().toString();
            } else {
                text = null;
            }
        }
        return text;
    }

    @TargetApi(11)
    public static void setText(Context context, CharSequence text){
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)){
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "simple text" is only the clip's label; the copied content is the text argument.
            ClipData clip = ClipData.newPlainText("simple text", text);
            clipboard.setPrimaryClip(clip);
        } else {
            final android.text.ClipboardManager clipboard =
                    (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }
}
