/*
 * Content provider registered under the CONTENT_URI authority that answers every query, type,
 * insert, delete and update request with null or zero, so it serves and changes no data.
 */
package com.tencent.wegame.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

public class FileContentProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.tencent.qt.qtl.file/");

	/**
	 * Maps two JPEG file extensions to their MIME type.
	 */
	private static final HashMap<String, String> MIME_TYPES = new HashMap<>();

	static {
		MIME_TYPES.put(".jpg", "image/jpeg");
		MIME_TYPES.put(".jpeg", "image/jpeg");
	}

	@Override
	public boolean onCreate() {
		// Returning true reports that the provider started successfully.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
