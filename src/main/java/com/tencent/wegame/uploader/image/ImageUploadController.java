/*
 * Uploads a batch of local images. The whole list is compressed first, then each compressed file
 * goes through its own CosImageUploader under a freshly generated unique name, with all uploads
 * running at once. Each success adds an original-path/URL pair to uploadedFiles under a lock. The
 * batch is done only when that list reaches the size of the original path list. Failure and
 * completion callbacks are posted to the main thread and carry the pairs collected so far, while
 * progress is called on whichever thread delivers the upload result.
 */
package com.tencent.wegame.uploader.image;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.wegame.core.ThreadExecutor;
import com.tencent.wegame.core.util.CompressPathInfo;
import com.tencent.wegame.core.util.ImageCompressor;
import com.tencent.wegame.core.util.ListUtils;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.service.business.upload.UploadCallback;
import com.tencent.wegame.service.business.upload.UploadPathInfo;
import com.tencent.wegame.uploader.R;

import app.log2.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:图片上传控制器
 */

public class ImageUploadController {
    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("Uploader", "UploaderImageController");
    private UploadCallback<UploadPathInfo> listener;
    /**
     * Stays 0 and is passed to every upload call.
     */
    private int uploadType = 0;
    private String bizType;
    private String folder;
    /**
     * Appended only under this object's monitor; its size, compared with imagePaths.size(),
     * decides between progress and completion.
     */
    private List<UploadPathInfo> uploadedFiles = new ArrayList<>();
    /**
     * A private copy, so the total used for completion does not change if the caller later edits
     * its own list.
     */
    private List<String> imagePaths = new ArrayList<>();//存储原图片地址
    private boolean succeeded;
    private Context context;

    /**
     * imgPaths must be non-null, since addAll on null throws NullPointerException; context is
     * forwarded to each uploader.
     */
    public ImageUploadController(Context context,List<String> imgPaths, String bizType, String folder, UploadCallback<UploadPathInfo> listener) {
        this.bizType = bizType;
        this.folder = folder;
        this.listener = listener;
        this.imagePaths.addAll(imgPaths);
        this.context = context;
    }

    /**
     * 分三个步骤完成操作
     * 第一步:对imagePaths进行压缩图片
     * 第二步:调用cos上传接口,进行上传
     * 第三步:结束全部
     */
    public void startUpload() {
        // An empty path list fails immediately, before any compression work.
        if (ListUtils.isEmpty(imagePaths)) {
            if (listener != null) {
                ThreadExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(uploadedFiles, "path list is null ,  No image to uploaded . ");
                    }
                });
            }
            return;
        }

        new ImageCompressor(imagePaths, new ImageCompressor.CompressCallback() {
            @Override
            public void onSuccess(List<CompressPathInfo> compressPathInfoList) {
                // If compression produced no entries, the batch fails with a compression message.
                // A null listener skips all uploads.
                if (compressPathInfoList.size() > 0 && listener != null) {
                    for (CompressPathInfo pathInfo : compressPathInfoList) {
                        // A null entry ends the loop. Uploads already started for earlier entries
                        // keep running, later entries are not uploaded, and no callback reports
                        // it.
                        if (pathInfo == null) {
                            return;
                        }
                        final String currentPath = pathInfo.getCurrentPath();
                        if (listener == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(currentPath) && listener != null) {
                            File file = new File(currentPath);
                            // The extension is kept from the compressed file, e.g. shot.jpg
                            // becomes the generated hash name plus .jpg.
                            String remoteName = UploadNameGenerator.generateUniqueName() + getFileExtension(file);
                            //上传cos
                            CosImageUploader uploader = new CosImageUploader(context, file, remoteName, new CosImageUploader.UploadListener() {
                                @Override
                                public void onFailure(final String desc) {
                                    succeeded = true;
                                    if (listener != null) {
                                        ThreadExecutor.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                logger.error(desc);
                                                // Each failing image posts its own failure, so two
                                                // bad uploads call onFailure twice, and successes of
                                                // other images can still arrive afterwards.
                                                listener.onFailure(uploadedFiles, ResourceUtils.getString(R.string.edit_activity_1));
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onSuccess2(int sourceType, String url) {
                                    if (!TextUtils.isEmpty(url)) {
                                        onImageUploaded(currentPath, url);
                                    } else {
                                        // An empty URL is treated as a failed upload and takes the
                                        // same path.
                                        onFailure(" upload fail , url is null .");
                                    }
                                }

                                @Override
                                public void onProgress2(int percent) {
                                }
                            });
                            uploader.upload(bizType, uploadType, folder);
                        } else {
                            if (listener != null) {
                                ThreadExecutor.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFailure(uploadedFiles, " path is null , so no image to uploaded . ");
                                    }
                                });
                            }
                            // An empty compressed path stops the loop after the failure is posted;
                            // earlier uploads keep running.
                            return;
                        }
                    }
                    succeeded = false;
                } else {
                    //压缩的图片地址列表为空,上报异常
                    if (listener != null) {
                        ThreadExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure(uploadedFiles, "compressed error ! ,  No image to uploaded . ");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(final String msg) {
                logger.error(msg);
                if (listener != null) {
                    ThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(uploadedFiles, msg);
                        }
                    });
                }
            }
        }).compress();
    }

    /**
     * Called from upload callbacks, possibly on several threads at once, so the add, the count and
     * the check run under one lock. With 4 images the first three report progress 25, 50 and 75
     * (float math truncated to int), and the fourth posts onSuccess.
     */
    private void onImageUploaded(String originFile, String remoteUrl) {
        synchronized (this) {
            uploadedFiles.add(new UploadPathInfo(originFile, remoteUrl));
            int succeedCount = uploadedFiles.size();
            int totalCount = imagePaths.size();
            if (succeedCount < totalCount) {//更新进度
                if (listener != null) {
                    listener.onProgress((int) (((float) succeedCount / totalCount) * 100));
                }
                return; //更新进度,继续
            }

            // Completion needs one successful upload for every original path; if compression
            // yielded fewer files than paths, this point is not reached.
            if (succeedCount == totalCount) {//完成
                logger.debug(" upload success, total = " + totalCount);
                if (listener != null) {
                    ThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list itself is handed over, not a copy.
                            listener.onSuccess(uploadedFiles);
                        }
                    });
                }
                return;
            }
        }
    }

    /**
     * Returns the suffix from the last dot, dot included: a.b.png gives .png, and a name with no
     * dot gives an empty string.
     */
    private String getFileExtension(File file) {
        String fileName = file.getName();
        int i = fileName.lastIndexOf('.');
        if (i != -1) {
            return fileName.substring(i, fileName.length());
        }
        else {
            return "";
        }

    }

}
