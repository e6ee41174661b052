/*
 * Queries the external MediaStore for videos, newest modification first. It returns MediaItems
 * only for readable, non-empty files whose display name ends in .mp4, .MP4, .mov or .MOV. Each
 * call runs a fresh query and nothing is cached. Any error is logged, and the videos gathered up
 * to that point are returned.
 */
package com.tencent.wegame.mediapicker.video;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.log2.Logger;

import java.io.File;
import java.util.ArrayList;

public class VideoLoader {
    /**
     * Created on the first getInstance call and reused, so the context passed in later calls is
     * ignored.
     */
    private static VideoLoader instance = null;
    private final ContentResolver resolver;

    private VideoLoader(Context context) {
        context.getApplicationContext();
        resolver = context.getApplicationContext().getContentResolver();
    }

    public static VideoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new VideoLoader(context);
        }

        return instance;
    }

    public ArrayList<MediaItem> loadVideos() {
        ArrayList<MediaItem> videos = new ArrayList<>();
        Cursor cursor = null;

        try {
            String[] columns = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_MODIFIED };
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Video.Media.DATE_MODIFIED +" DESC");
          
            // A null cursor gives an empty list; the finally block still runs, with nothing to
            // close.
            if(cursor == null) {
                return videos;
            }

            if(cursor.moveToFirst()) {
                do {
                    MediaItem info = new MediaItem();
                    // A null DATA path makes new File throw, which ends the scan at the catch
                    // block and returns the videos gathered before that row.
                    info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    File file = new File(info.getFilePath());
                    // Inside a do-while, continue jumps to the moveToNext condition, so unreadable
                    // or zero-length files are skipped without ending the loop.
                    if (!file.canRead() || file.length() == 0) {
                        continue;
                    }
                    info.setSize(file.length());
                    info.date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                    info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    // Negative durations are clamped to 0 before they are stored.
                    if (duration < 0) {
                        duration = 0;
                    }

                    info.setDuration(duration);
                    // The extension check is case-sensitive apart from the two listed forms, so a
                    // name like clip.Mp4 is dropped.
                    if(info.getFileName() != null
                            && (info.getFileName().endsWith(".mp4") || info.getFileName().endsWith(".MP4")
                            || info.getFileName().endsWith(".mov") || info.getFileName().endsWith(".MOV"))) {
                        videos.add(info);
                    }
                } while(cursor.moveToNext());
            }
        } catch (Throwable e) {
            Logger.printException(e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }
}
