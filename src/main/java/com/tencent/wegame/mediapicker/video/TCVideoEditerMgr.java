package com.tencent.wegame.mediapicker.video;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's videos from MediaStore, newest first.
 */
public class TCVideoEditerMgr {
    private static TCVideoEditerMgr instance;
    private final Context context;

    private TCVideoEditerMgr(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TCVideoEditerMgr getInstance(Context context) {
        if (instance == null) {
            instance = new TCVideoEditerMgr(context);
        }
        return instance;
    }

    public List<MediaItem> getAllVideo() {
        List<MediaItem> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                item.setFilePath(cursor.getString(0));
                item.setFileName(cursor.getString(1));
                item.setDuration(cursor.getLong(2));
                item.setSize(cursor.getLong(3));
                item.date = cursor.getLong(4);
                videos.add(item);
            }
        } finally {
            cursor.close();
        }
        return videos;
    }
}
