/*
 * Loads every image row from the external MediaStore, newest modification first, into a list
 * cached by a process-wide singleton. getImages runs loadImages on first use or when asked to
 * reload, then returns a copy of the cache. loadImages first fills a thumbnail map keyed by image
 * id, then builds an ImageItem with path and date for each row, recording each bucket's folder
 * along the way.
 */
package com.tencent.wegame.mediapicker.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import app.log2.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class AlbumHelper {
	private static final Logger.TaggedLogger log = new Logger.TaggedLogger("photo", "AlbumHelper");

	/**
	 * Created on the first getInstance call and reused afterwards, so the context passed in later
	 * calls is ignored.
	 */
	private static AlbumHelper instance = null;
	private ContentResolver resolver;

	// 缩略图列表
	private HashMap<String, String> thumbnails = new HashMap<String, String>();
	// 图片列表
	private List<ImageItem> images = new ArrayList<ImageItem>();

	/**
	 * Set at the end of loadImages, including after a caught query error; a null cursor returns
	 * early and leaves it false, so the next getImages call loads again.
	 */
	private boolean loaded;

	private AlbumHelper(Context context) {
		// Only the application context's resolver is kept, so the singleton does not hold a
		// reference to an Activity.
		resolver = context.getApplicationContext().getContentResolver();
	}

	public static AlbumHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AlbumHelper(context);
		}

		return instance;
	}

	/**
	 * 得到缩略图
	 */
	private void loadThumbnails() {
		String[] projection = { Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };
		Cursor cursor = resolver.query(Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
		if (cursor != null) {
			readThumbnails(cursor);
			cursor.close();
		}
	}

	/**
	 * 从游标中读取缩略图到全局变量
	 */
	private void readThumbnails(Cursor cursor) {
		if (cursor.moveToFirst()) {
			int imageId = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
			int path = cursor.getColumnIndex(Thumbnails.DATA);
			int id;
			String filePath;
			do {
				id = cursor.getInt(imageId);
				filePath = cursor.getString(path);
				// Keys are image ids as strings, and a later row with the same id replaces the
				// earlier path.
				thumbnails.put("" + id, filePath);
			} while (cursor.moveToNext());
		}
	}

	private void loadImages() {
		// Clearing first makes a reload replace the list instead of appending to it.
		images.clear();
		loadThumbnails();
		Map<String, String> hasBuckets = new HashMap<String, String>(); // 桶ID对应的目录

		String[] projection = { Media._ID, Media.BUCKET_ID, Media.IS_PRIVATE, Media.DATA, Media.BUCKET_DISPLAY_NAME, Media.DATE_MODIFIED };
		Cursor cursor = null;

		try {
			// Sorting by DATE_MODIFIED descending puts the newest images first in the cached list.
			cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED +" DESC");

			if (cursor == null) {
				return;
			}

			if (cursor.moveToFirst()) {
				int photoIDIndex = cursor.getColumnIndexOrThrow(Media._ID);
				int photoPathIndex = cursor.getColumnIndexOrThrow(Media.DATA);
				int bucketDisplayNameIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
				int bucketIdIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);
				int dateColum =cursor.getColumnIndexOrThrow(Media.DATE_MODIFIED);


				String id;
				String fileName;
				String bucketName;
				String bucketId;

				long date;
				do {
					id = cursor.getString(photoIDIndex);
					fileName = cursor.getString(photoPathIndex);
					bucketName = cursor.getString(bucketDisplayNameIndex);
					bucketId = cursor.getString(bucketIdIndex);
					date =cursor.getLong(dateColum);

					ImageItem item = new ImageItem();
					item.path = fileName;
					thumbnails.get(id);
					item.date=date;
					images.add(item);

					// The folder is the path up to its last slash, so "/sdcard/DCIM/a.jpg" maps
					// its bucket to "/sdcard/DCIM"; a path with no slash, or only a leading one,
					// records nothing.
					int index = fileName.lastIndexOf("/");
					if (index > 0) {
						String folder = fileName.substring(0, index);
						hasBuckets.put(bucketId, folder);
					}
				} while (cursor.moveToNext());
			}
		} catch (Throwable e) {
			Logger.printException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// 目录存在且为空时,从列表中移除
		Iterator<Entry<String, String>> iterator = hasBuckets.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			String path = entry.getValue();
			File file = new File(path);
			// Only existing directories are listed, and list() can return null, which the next
			// check allows for.
			if (!file.isDirectory() || !file.exists()) {
				continue;
			}
			String[] files = file.list();
			if (files != null && files.length == 0) {
				images.remove(entry.getKey());
			}
		}

		loaded = true;
	}

	public List<ImageItem> getImages(boolean reload) {
		// A new list is returned so callers can change it without affecting the cache; if an error
		// is caught it is returned as it stands, holding whatever was copied before the error.
		List<ImageItem> items = new ArrayList<>();
		try {
			if(reload || !loaded) {
				loadImages();
			}
			items.addAll(images);
		}catch (Throwable e) {
			log.error(e.getMessage());
		}
		return items;
	}
}
