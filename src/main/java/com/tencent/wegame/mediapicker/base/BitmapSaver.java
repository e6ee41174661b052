/*
 * Writes a Bitmap to a file in a chosen format and quality, creating any missing parent
 * directories first. The stream is closed in every case, and the boolean result reports whether
 * the steps ran without an exception.
 */
package com.tencent.wegame.mediapicker.base;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver {
	public static boolean save(Bitmap bitmap, File targetFile,
			Bitmap.CompressFormat format, int quality) {
		if (bitmap == null || targetFile == null) {
			return false;
		}
		FileOutputStream fos = null;
		try {
			File parentFile = targetFile.getParentFile();
			if (parentFile != null && !parentFile.exists()) {
				// If the directories cannot be created, the method returns false before any stream
				// is opened.
				if (!parentFile.mkdirs()) {
					return false;
				}
			}
			fos = new FileOutputStream(targetFile.getAbsolutePath());
			Bitmap.CompressFormat cFormat = format != null ? format : Bitmap.CompressFormat.JPEG;
			// A null format falls back to JPEG, and a quality outside 0..100 falls back to 100, so
			// both -5 and 150 become 100.
			int cQuality = quality >= 0 && quality <= 100 ? quality : 100;
			bitmap.compress(cFormat, cQuality, fos);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(fos);
		}
		return true;
	}

	/**
	 * Accepts null and logs any close failure instead of rethrowing it, so it can be called from
	 * finally blocks.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
