/*
 * Publishes a post in two phases: photos and an optional video upload in parallel, then a
 * ContentSender submits the resulting image map and video info. publish() builds an RxJava chain
 * whose result reaches a PublishCallback on the main thread, while video progress is posted
 * separately as a percentage of 100. urlMap, videoInfo and sending are shared between the steps
 * and the caller, and cancel() stops delivery and the image upload.
 */
package com.tencent.wegame.imagetype

import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.log2.Logger
import app.service2.ServiceLocator
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.core.util.ListUtils
import com.tencent.wegame.resources2.ErrorCodes
import com.tencent.wegame.service.business.upload.UploadController as UploadTask
import com.tencent.wegame.service.business.upload.VideoUploadInfo
import com.tencent.wegame.service.business.upload.VideoUploader
import com.tencent.wegamex.service.business.FileUploaderServiceProtocol
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

class PublishSender {
    /**
     * 日志tag
     */
    val tag = "PublishSender"

    /**
     * 上传文件controller
     */
    private var imgSender: ImgSender? = null

    private var videoUploader: UploadTask? = null

    /**
     * 上传视频信息
     */
    var videoInfo: VideoUploadInfo? = null

    private val disposables = CompositeDisposable()

    /**
     * 最大的上传百分比
     */
    private val progressMax: Int = 100

    /**
     * True from the start of publish until the content send finishes or fails, an earlier error
     * reaches doOnError, or cancel() runs.
     */
    var sending: Boolean = false

    /**
     * Collects image results by local path from the photo step; the content step reads it.
     */
    val urlMap: MutableMap<String, ImageInfo> = LinkedHashMap()

    /**
     * Disposes the result listener so publishCallBack hears nothing more, clears sending and
     * cancels the running image upload; the emitter helpers then ignore late upload signals.
     */
    fun cancel() {
        disposables.clear()

        sending = false

        if (videoUploader != null) {
            videoUploader!!.cancel()
        }

        if (imgSender != null) {
            imgSender!!.cancel()
        }
    }

    fun publish(
            context: Context,
            localPhotosPath: List<String>,
            videoPath: String,
            videoTitle: String,
            tab: Int,
            contentSender: ContentSender,
            publishCallBack: PublishCallback) {

        try {
            val listener: DisposableObserver<String> = PublishResultListener(publishCallBack)

            sending = true

            // Merge runs photo and video uploads together, completing once both complete and
            // failing on the first error; concat subscribes the content step only afterwards, so
            // urlMap and videoInfo are filled before send.
            Observable.concat(
                    Observable.merge(
                            Observable.create(ObservableOnSubscribe<String> { emitter ->
                                uploadPhotos(context, localPhotosPath, emitter)
                            }),
                            Observable.create(ObservableOnSubscribe<String> { emitter ->
                                uploadVideo(context, videoPath, publishCallBack, emitter)
                            })),
                    Observable.create(PublishContentSource(
                            contentSender, videoPath, videoTitle, tab, publishCallBack)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { sending = false }
                    .subscribe(listener)

            disposables.add(listener)
        } catch (t: Throwable) {
            Logger.error(tag, "publish ${Log.getStackTraceString(t)}")
        }
    }

    private fun uploadPhotos(context: Context, list: List<String>, emitter: ObservableEmitter<String>) {
        // No photos completes this branch at once without creating an ImgSender.
        if (ListUtils.isEmpty(list)) {
            completeEmitter(emitter)
        } else {
            // A previous image sender is cancelled before a new one replaces it.
            if (imgSender != null) {
                imgSender!!.cancel()
            }

            imgSender = ImgSender(context)

            imgSender?.upload(list, object : ImageSendCallback.Listener {
                override fun onSuccess(urls: Map<String, ImageInfo>) {
                    this@PublishSender.urlMap.putAll(urls)

                    completeEmitter(emitter)
                }

                override fun onError(code: Int, msg: String) {
                    // ImgSender errors are rewrapped as PublishException, keeping their code and
                    // message.
                    errorEmitter(emitter, PublishException(code, msg));
                }
            })
        }
    }

    private fun uploadVideo(context: Context, videoPath: String, callback: PublishCallback, emitter: ObservableEmitter<String>) {
        // 上传视频
        if (videoUploader != null) {
            videoUploader!!.cancel()
        }

        // An empty path completes the video branch without uploading, leaving videoInfo as it was.
        if (TextUtils.isEmpty(videoPath)) {
            completeEmitter(emitter)
        } else {
            val uploader = ServiceLocator.getService(FileUploaderServiceProtocol::class.java)
            // 视频处理占前40%的进度，上传占其余部分
            val progressBase = 40
            uploader.uploadVideo(context, videoPath, object : VideoUploader.VideoUploadCallback {
                override fun onError(message: String) {
                    errorEmitter(emitter, PublishException(ErrorCodes.UploadVideo.code, message))
                }

                override fun onProgress(uploader: VideoUploader, progress: Long, length: Long) {
                    // With length 200 and progress 100, p = 40 + 60 × 0.5 = 70.
                    val p = progressBase + (100 - progressBase) * (progress.toDouble() / length.toDouble())
                    // The uploader has no cancel, so after cancel it keeps reporting; a disposed
                    // chain shows no more progress.
                    if (!emitter.isDisposed) reportProgress(callback, p.toLong(), 100)
                }

                override fun onProcessProgress(progress: Float) {
                    // Processing progress is scaled into the first 40 points, e.g. 0.5 becomes 20.
                    if (!emitter.isDisposed) reportProgress(callback, (progress * progressBase).toLong(), 100)
                }

                override fun onStart() {}

                override fun onComplete(uploader: VideoUploader, code: Int, msg: String, info: VideoUploadInfo?) {
                    // Only code 0 succeeds, storing videoInfo for the content step; other codes
                    // log the message but report the generic UploadVideo error.
                    if (code == 0) {
                        videoInfo = info
                        completeEmitter(emitter)
                    } else {
                        Logger.error(tag, "uploadViewErr: code=$code|msg=$msg")
                        errorEmitter(emitter, PublishException(ErrorCodes.UploadVideo.code, ErrorCodes.UploadVideo.msg))
                    }
                }

            })
        }
    }

    private fun reportProgress(callback: PublishCallback, progress: Long, length: Long) {
        // 设置进度
        val percent = (progress / (length * 1.0f) * progressMax).toInt()
        Logger.debug(tag, "onProgress progress:$progress, length:$length, percent:$percent")

        postProgress(callback, percent)
    }

    private fun postProgress(callback: PublishCallback, percent: Int) {
        // The callback's onProgress runs on the main-thread executor, always with max 100.
        AppExecutors.getInstance().mainThread().execute {
            callback.onProgress(percent, progressMax)
        }
    }


    private fun completeEmitter(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }

    private fun errorEmitter(emitter: ObservableEmitter<String>, e: Exception) {
        if (!emitter.isDisposed) {
            emitter.onError(e)
        }
    }

    private inner class PublishContentSource(
            val contentSender: ContentSender,
            val videoPath: String,
            val videoTitle: String,
            val tab: Int,
            val callback: PublishCallback) : ObservableOnSubscribe<String> {

        /**
         * Receives the live urlMap and the videoInfo stored by the video step.
         */
        override fun subscribe(emitter: ObservableEmitter<String>) {
            contentSender.send(urlMap, videoInfo, videoPath, videoTitle, tab,
                    PublishContentListener(emitter))
        }

        private inner class PublishContentListener(val emitter: ObservableEmitter<String>) : PublishCallback {

            override fun onProgress(progress: Int, length: Int) {
            }

            /**
             * Posts 100% before completing; sending is cleared here because the successful chain
             * has no completion hook.
             */
            override fun onComplete() {
                postProgress(callback, progressMax)

                completeEmitter(emitter)
                sending = false;
            }

            override fun onError(code: Int, msg: String) {
                errorEmitter(emitter, PublishException(code, msg))
                sending = false;
            }

        }
    }

    class PublishException(val code: Int, val msg: String) : Exception()

    class PublishResultListener(private val callback: PublishCallback) : DisposableObserver<String>() {
        override fun onNext(t: String) {

        }

        /**
         * Exceptions other than PublishException map to the generic PublishContent error.
         */
        override fun onError(e: Throwable) {
            if (e is PublishException) {
                callback.onError(e.code, e.msg)
            } else {
                callback.onError(ErrorCodes.PublishContent.code, ErrorCodes.PublishContent.msg)
            }
        }

        override fun onComplete() {
            callback.onComplete()
        }

    }
}
