/*
 * Uploads a list of local images and gathers the uploaded URL, pixel size and MIME type for each
 * local path, then reports once to an ImageSendCallback.Listener. upload() chains three RxJava
 * steps with concat. The upload service fills urlMap, bitmap loads then write each width and
 * height, and a GIF check sets the MIME type, all on the same shared ImageInfo objects. Only
 * completion carries the result because no step emits items. An upload failure ends the chain at
 * the listener's onError, and cancel() disposes the observer.
 */
package com.tencent.wegame.imagetype

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import app.log2.Logger
import com.tencent.qqlive.utils.CollectionUtils
import app.service2.ServiceLocator
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.resources2.ErrorCodes
import com.tencent.wegame.service.business.upload.UploadCallback
import com.tencent.wegame.service.business.upload.UploadPathInfo
import com.tencent.wegamex.service.business.FileUploaderServiceProtocol
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

class ImgSender : ImageSendCallback {

    /**
     * 日志tag
     */
    private val tag = "ImgSender"

    /**
     * 上下文
     */
    val context: Context

    /**
     * 订阅集合
     */
    private val disposables = CompositeDisposable()

    /**
     * Keyed by local path and cleared at the start of each upload; later steps mutate its
     * ImageInfo objects, and the listener receives this map itself.
     */
    val urlMap = LinkedHashMap<String, ImageInfo>()

    constructor(context: Context) {
        this.context = context
    }

    /**
     * Disposes the result observer so the listener gets no further callbacks; the emitter helpers
     * then drop late signals from work already running.
     */
    fun cancel() {
        disposables.clear()
    }

    fun upload(localImgsPath: List<String>, callBack: ImageSendCallback.Listener) {
        urlMap.clear()

        // An empty list succeeds at once with the cleared, empty map and starts no upload.
        if (CollectionUtils.isEmpty(localImgsPath)) {
            callBack.onSuccess(urlMap)
            return
        }

        try {
            val resultListener: DisposableObserver<String> = object : DisposableObserver<String>() {
                override fun onNext(t: String) {

                }

                override fun onError(e: Throwable) {
                    if (e is ImgUploadException) {
                        callBack.onError(e.code, e.msg)
                    } else {
                        callBack.onError(ErrorCodes.UploadPic.code, ErrorCodes.UploadPic.msg)
                    }
                }

                override fun onComplete() {
                    callBack.onSuccess(urlMap)
                }
            }

            // Concat runs the steps in order, so sizes are read only after the upload has filled
            // urlMap and MIME types only after sizes; only the last step is subscribed on the io
            // scheduler, and results reach the listener on the main thread.
            Observable.concat(
                    Observable.create(ImgUploadSource(localImgsPath)),
                    Observable.create(ObservableOnSubscribe<String> { emitter ->
                        fetchSizes(urlMap, emitter)
                    }),
                    Observable.create(ObservableOnSubscribe<String> { emitter ->
                        applyMimeTypes(urlMap, emitter)
                    }).subscribeOn(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resultListener)

            disposables.add(resultListener)
        } catch (t: Throwable) {
            Logger.debug(tag, "upload " + Log.getStackTraceString(t))
        }
    }

    /**
     * Both helpers skip the signal once the chain is disposed, for example after cancel().
     */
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

    class ImgUploadException(val code: Int, val msg: String) : Exception()

    private inner class ImgUploadSource(val list: List<String>) : ObservableOnSubscribe<String> {

        override fun subscribe(emitter: ObservableEmitter<String>) {
            val uploader = ServiceLocator.getService(FileUploaderServiceProtocol::class.java)
            uploader.uploadPic(context, "feeds", list, "103", UploadResultListener(emitter))
        }

        private inner class UploadResultListener(val emitter: ObservableEmitter<String>) : UploadCallback<UploadPathInfo> {

            override fun onProgress(progress: Int) {}

            /**
             * Each result becomes an ImageInfo keyed by its local path, so duplicate paths keep
             * the last result; size stays 0 and MIME image/png until the later steps.
             */
            override fun onSuccess(resultList: MutableList<out UploadPathInfo>) {
                for (uploadPathInfo in resultList) {
                    val imageInfo = ImageInfo()
                    imageInfo.localPath = uploadPathInfo.localPath
                    imageInfo.urlPath = uploadPathInfo.urlPath

                    urlMap.put(uploadPathInfo.localPath, imageInfo)
                }

                completeEmitter(emitter)
            }

            /**
             * The uploader's message is used when present, else the default UploadPic message; the
             * partial result list is ignored.
             */
            override fun onFailure(list: MutableList<out UploadPathInfo>?, msg: String?) {
                errorEmitter(emitter, ImgUploadException(ErrorCodes.UploadPic.code,
                        msg ?: ErrorCodes.UploadPic.msg))
            }
        }
    }

    /**
     * Starts one bitmap load per entry; the step completes when the shared counter equals the
     * map's size, e.g. with 3 images the third callback, whether success or failure, completes it.
     */
    private fun fetchSizes(map: HashMap<String, ImageInfo>, emitter: ObservableEmitter<String>) {
        // 所有图片共用一个计数，全部返回尺寸后才结束
        val counter = Ref.IntRef()

        for (entry in map.entries) {
            val app = context.applicationContext
            RequestManager.with(app).asBitmap().load(entry.key)
                    .into(ImageSizeListener(entry, map, counter, emitter))
        }
    }

    private inner class ImageSizeListener(
            val entry: MutableMap.MutableEntry<String, ImageInfo>,
            val map: HashMap<String, ImageInfo>,
            val counter: Ref.IntRef,
            val emitter: ObservableEmitter<String>) : RequestManager.RequestListener<String, Bitmap?> {

        override fun onResourceReady(resource: Bitmap?, model: String?) {
            if (resource != null) {
                Logger.info(tag, "onResourceReady url:${entry}, with:${resource.width}, height:${resource.height}")
                applySize(resource.width, resource.height)
            } else {
                applySize(0, 0)
            }
        }

        /**
         * A failed or empty load still counts toward completion and records 0×0.
         */
        override fun onException(error: Exception?, model: String?) {
            applySize(0, 0)
        }

        private fun applySize(width: Int, height: Int) {
            if (map.get(entry.key) != null) {
                map.get(entry.key)!!.width = width
                map.get(entry.key)!!.height = height
            }

            advance()
        }

        private fun advance() {
            counter.element++

            if (counter.element == map.size) {
                completeEmitter(emitter)
            }

        }
    }

    /**
     * Runs synchronously: paths ImageTypeUtils reports as GIF get image/gif, every other path
     * image/png, then the step completes.
     */
    private fun applyMimeTypes(map: LinkedHashMap<String, ImageInfo>, emitter: ObservableEmitter<String>) {
        for (entry in map.entries) {
            entry.value.mimeType = if (ImageTypeUtils.isGif(entry.value.localPath)) "image/gif" else "image/png"
        }

        completeEmitter(emitter)
    }
}
