/*
 * Compresses a list of images in the background and reports each source path with its output path
 * on the main thread. A disk-executor thread walks the list, passes paths ending in gif through
 * unchanged, and hands every other file to a private five-thread pool that calls
 * ImageUtil.compressImage. It then waits for that pool to finish before posting onSuccess; the
 * pool is shut down after one run, so each instance supports a single compress() call.
 */
package com.tencent.wegame.core.util;

import android.text.TextUtils;

import app.log2.Logger;

import com.tencent.wegame.framework.common.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageCompressor {

	private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("compress", "CompressImageService");

	private final List<String> imagePaths  = new ArrayList<>();

	// filled concurrently by the compression pool
	private final List<CompressPathInfo> compressedImages = Collections.synchronizedList(new ArrayList<CompressPathInfo>());

	private CompressCallback callback;
	private ExecutorService executor;
	private int maxWidth;
	private int maxHeight;

	public ImageCompressor(List<String> imagePaths, ImageCompressor.CompressCallback callback) {
		// By default the decoded image is capped at 1440 by 2550 pixels.
		this(imagePaths, 1440, 2550, callback);
	}

	public ImageCompressor(List<String> imagePaths, int maxWidth, int maxHeight, ImageCompressor.CompressCallback callback) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		// The paths are copied, so later changes to the caller's list do not affect this run.
		this.imagePaths.addAll(imagePaths);
		this.callback = callback;
		executor = Executors.newFixedThreadPool(5);
	}


	public void compress() {

		// An empty list reports failure synchronously on the calling thread, unlike the
		// missing-file failure, which is posted to the main thread.
		if (ListUtils.isEmpty(imagePaths)) {
			if (callback != null)
				callback.onFailure(" compress image size is 0 .");
			return;
		}

		AppExecutors.getInstance().diskIO().execute(new Runnable() {
			@Override
			public void run() {

				Long startTime = System.currentTimeMillis();
				LOG.info(" compress image total = " + imagePaths.size()
						+ " > begin time = " + startTime);
				for (String imagePaths1 : imagePaths) {

					if (TextUtils.isEmpty(imagePaths1)) continue;

					final CompressPathInfo compressPathInfo = new CompressPathInfo(imagePaths1);

					//gif
					if (imagePaths1.toLowerCase().endsWith("gif")){
						// Paths ending in gif, in any letter case, keep their source path as
						// output and never reach the pool.
						compressPathInfo.setCurrentPath(imagePaths1);
						compressedImages.add(compressPathInfo);
						continue;
					}

					final File imageFile = new File(imagePaths1);

					if (!imageFile.exists()) {
						// A missing file aborts the whole run after earlier files are already
						// queued; the failure is reported on the main thread.
						if (callback != null) {
							AppExecutors.getInstance().mainThread().execute(new Runnable() {
								@Override
								public void run() {
									callback.onFailure(" file is not exist .");
								}
							});
						}
						// Returning here skips the shutdown and the wait, so tasks already queued
						// still run but onSuccess is never posted.
						return;
					}

					executor.execute(new Runnable() {
						@Override
						public void run() {
							File file = ImageUtil.compressImage(imageFile, 512, StoragePaths.getCompressDir(), maxWidth, maxHeight);
							if (file != null) {
								// A null result leaves the entry without an output path, but it is
								// still added; entries are appended in completion order, which can
								// differ from input order.
								compressPathInfo.setCurrentPath(file.getAbsolutePath());
							}
							compressedImages.add(compressPathInfo);
						}
					});


				}

				executor.shutdown();

				// Spins until every queued task has finished, so the list is complete before
				// onSuccess is posted.
				while (!executor.isTerminated()){

				}

				LOG.info(" compress image total = " + imagePaths.size()
						+ " end time = " + (System.currentTimeMillis() - startTime));

				if (callback != null) {
					AppExecutors.getInstance().mainThread().execute(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(compressedImages);
						}
					});
				}
			}
		});
	}


	public interface CompressCallback {

		void onFailure(String msg);

		void onSuccess(List<CompressPathInfo> compressedImages);
	}

}
