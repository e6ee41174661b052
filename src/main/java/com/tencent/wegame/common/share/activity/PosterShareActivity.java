/*
 * Opens a poster share dialog from a view intent. The intent's data URI carries poster,
 * backgroundUrl and gameId (or game_id) query parameters. Every failed check shows a share-failure
 * toast, logs the cause and finishes the activity. A valid local poster is copied into the
 * external cache directory, and that copy feeds the community publish URI, the dialog's poster
 * image, the share list and the download action. Dismissing the dialog finishes the activity, so
 * the activity lasts only as long as the dialog.
 */
package com.tencent.wegame.common.share.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;
import app.log3.AppLog;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.share.ShareTypeUtils;
import com.tencent.wegame.share.DrawableRes2;
import com.tencent.wegame.share.PosterShareDialog;
import com.tencent.wegame.share.ShareManager;
import com.tencent.wegame.share.ShareStrings;
import com.tencent.wegame.share.ShareType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosterShareActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the activity window finishes it.
        setFinishOnTouchOutside(true);


        Intent intent = getIntent();
        if (intent == null) {
            AppLog.logError("PosterShareActivity", "intent or data is null");
            Toast.makeText(this, ResourceUtils.getString(ShareStrings.share_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            AppLog.logError("PosterShareActivity", "intent or data is null");
            Toast.makeText(this, ResourceUtils.getString(ShareStrings.share_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        String poster = uri.getQueryParameter("poster");
        String backgroundUrl = uri.getQueryParameter("backgroundUrl");
        String gameId = uri.getQueryParameter("gameId");
        // The game_id parameter is read only when gameId is null or empty; the value may still be
        // empty afterwards and is passed on as it is.
        if (TextUtils.isEmpty(gameId)) {
            gameId = uri.getQueryParameter("game_id");
        }


        if (TextUtils.isEmpty(poster) || TextUtils.isEmpty(backgroundUrl)) {
            Toast.makeText(this, ResourceUtils.getString(ShareStrings.share_fail), Toast.LENGTH_SHORT).show();
            AppLog.logError("PosterShareActivity", "poster or backgroundUrl is null");
            finish();
            return;
        }

        poster = poster.substring("file://".length());
        if (TextUtils.isEmpty(poster) || !new File(poster).exists()) {
            Toast.makeText(this, ResourceUtils.getString(ShareStrings.share_fail), Toast.LENGTH_SHORT).show();
            AppLog.logError("PosterShareActivity", "poster path is not exists");
            finish();
            return;
        }
        // The copy is named by System.currentTimeMillis plus .jpg, so each launch writes a new
        // file and later steps use only this copy.
        final File posterFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");

        boolean ret = FileUtils.copyFile(poster, posterFile.getAbsolutePath());
        if (!ret) {
            Toast.makeText(this, ResourceUtils.getString(ShareStrings.share_fail), Toast.LENGTH_SHORT).show();
            AppLog.logError("PosterShareActivity", "copy file failed");
            finish();
            return;
        }

        // A non-empty result decides whether the community entry is offered, and the same value is
        // handed to the dialog.
        String communityId = ShareManager.buildPublishUri(this, gameId, posterFile.getAbsolutePath());

        List<ShareType> types = new ArrayList<>();
        if (!TextUtils.isEmpty(communityId)) {
            types.add(ShareType.SHARE_TYPE_COMMUNITY);
        }
        // The resulting list order is community (when available), then download image, then
        // whatever addDefaultShareTypes appends.
        types.add(ShareType.SHARE_TYPE_DOWNLOAD_IMAGE);
        ShareTypeUtils.addDefaultShareTypes(types);

        // Only the download entry gets an icon override; other types keep the dialog's own icons.
        Map<ShareType,Integer> resMap = new HashMap<>();
        resMap.put(ShareType.SHARE_TYPE_DOWNLOAD_IMAGE, DrawableRes2.share_icon_poster_download);
        final PosterShareDialog dialog = new PosterShareDialog(this);

        if (!TextUtils.isEmpty(communityId)) {
            dialog.setCommunityId(communityId);
        }
        dialog.loadPoster(posterFile.getAbsolutePath());
        dialog.loadBlurredBackground(backgroundUrl);
        dialog.setIconResources(resMap);
        // Title and both text fields are empty strings; the single shared image is the cached
        // copy.
        dialog.setShareData(
                types,
                "",
                "",
                "",
                Collections.singletonList(posterFile.getAbsolutePath()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each share button's tag holds its ShareType. Download saves the cached
                        // copy through ShareManager and dismisses the dialog; every other type
                        // goes to the dialog's own imageClickListener.
                        ShareType shareType = (ShareType) v.getTag();
                        if (shareType == ShareType.SHARE_TYPE_DOWNLOAD_IMAGE) {
                            ShareManager.getInstance().shareImageByUrl(getApplicationContext(), posterFile.getAbsolutePath());
                            dialog.dismiss();
                        }else {
                            dialog.imageClickListener.onClick(v);
                        }
                    }
                }
        );
        // Every way of closing the dialog ends the activity, including the dismiss in the download
        // branch.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

}
