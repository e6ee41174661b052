package com.tencent.wegame.h.a.system;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture into the public Pictures folder off the main thread and tells the media
 * scanner about it.
 */
public class SnapshotHelper {

    public interface SnapshotCallback {
        void onResult(boolean ret, String file);
    }

    public static void saveSnapshotAsync(final Context context, final Bitmap bitmap, final SnapshotCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File file = new File(dir, "wegame_" + System.currentTimeMillis() + ".jpg");
                boolean ret = false;
                try {
                    dir.mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    } finally {
                        out.close();
                    }
                    if (ret) {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                } catch (Exception e) {
                    ret = false;
                }
                callback.onResult(ret, ret ? file.getAbsolutePath() : null);
            }
        }).start();
    }
}
