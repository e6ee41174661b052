/*
 * Opens a transparent activity that shows a share dialog for a title, summary, image URL and
 * target URL. startShare puts the four strings into the intent as extras, and onCreate reads them
 * back under the same keys. If the intent is null or any value is empty, the activity logs an
 * error and finishes without showing anything. Dismissing the dialog, or tapping any of its four
 * share items, finishes the activity, so the activity lasts only as long as the dialog.
 */
package com.tencent.miniapp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.tencent.wegame.share.ShareDialog;
import com.tencent.wegame.share.ShareDialog2;
import com.tencent.wegame.share.ShareType;
import com.tencent.wegame.mediapicker.StyleIds;

import mini.common.hera.log.HeraLog;

import java.util.ArrayList;
import java.util.List;

public class HeraShareActivity extends AppCompatActivity {

    /**
     * The extra keys set here must match the keys that onCreate reads back.
     */
    public static void startShare(Context context, String title, String subTitle, String image, String url) {

        Intent intent = new Intent(context, HeraShareActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("summary", subTitle);
        intent.putExtra("imageUrl", image);
        intent.putExtra("targetUrl", url);

        // The two flags are added only on API level 23 and below: at SDK 23 both are set, and at
        // SDK 24 neither is, so the activity starts with the caller's default task behaviour.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(intent);
    }

    @Override
    public Resources.Theme getTheme() {
        // 用透明的theme来作为分享界面的主题
        Resources.Theme theme = super.getTheme();
        // Passing true forces the transparent style's attributes to override those already in the
        // base theme, so the activity itself draws no visible window behind the dialog.
        theme.applyStyle(StyleIds.transparent_activity, true);

        return theme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (intent == null) {
            HeraLog.error("intent is null");
            finish();
            return;
        }

        final String title = intent.getStringExtra("title");
        final String summary = intent.getStringExtra("summary");
        final String imageUrl = intent.getStringExtra("imageUrl");
        final String targetUrl = intent.getStringExtra("targetUrl");

        // All four values must be non-empty. For example, a null imageUrl goes to the log and
        // finishes the activity before any dialog is built.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(summary)
                || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(targetUrl)) {
            HeraLog.error("title or summary or imageUrl or targetUrl is null");
            finish();
            return;
        }

        // A touch outside the window also finishes the activity.
        setFinishOnTouchOutside(true);
        final ShareDialog2 dialog = new ShareDialog2(this);

        List<ShareType> shareTypes = new ArrayList<ShareType>();
        shareTypes.add(ShareType.SHARE_TYPE_WX_FRIEND);
        shareTypes.add(ShareType.SHARE_TYPE_WX_PYQ);
        shareTypes.add(ShareType.SHARE_TYPE_QQ);
        shareTypes.add(ShareType.SHARE_TYPE_QZONE);

        // The dialog takes a list of images, so the single imageUrl is wrapped in a one-element
        // list.
        List<String> images = new ArrayList<String>();
        images.add(imageUrl);

        dialog.setTitle(title);
        dialog.setDescription(summary);
        dialog.setUrl(targetUrl);
        dialog.setImageList(images);

        // Finishing on dismiss keeps the invisible activity from staying on top of the caller once
        // the dialog is gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        dialog.showShareItems(shareTypes, new ShareDialog.ShareItemClickListener() {
            @Override
            public boolean onInterceptClick(View itemView, ShareType shareType) {
                // The click goes to the dialog's own shareClickListener first, and the activity
                // finishes afterwards.
                dialog.shareClickListener.onClick(itemView);
                finish();
                return false;
            }
        });
    }

}
