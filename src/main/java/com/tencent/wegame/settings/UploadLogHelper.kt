/*
 * Packs the log directory into a zip file and uploads it as a multipart POST, exposed as an
 * Observable that signals only completion or an error and never emits items. upload chains two
 * io-thread stages with concatArray. The first stage runs zipLog, whose filter checks the dates in
 * xlog and wtlogin file names and picks out crash files. The second stage builds the form from the
 * zip, the user id and today's date, then enqueues it through CacheHttp. getZipDir gives both
 * stages the same path, so the zip must be finished before the upload reads it.
 */
package com.tencent.wegame.settings

import android.content.Context
import android.support.v4.app.FragmentActivity
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.LogDirConfig
import com.tencent.wegame.core.report.QualityDataReportUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.log3.AppLog
import app.log2.Logger
import app.device2.ZipUtils
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class UploadLogHelper {
    val tag = "UploadLogHelper"
    private val logger = Logger.TaggedLogger(tag, "UploadLogHelper")

    interface UploadService {
        @Multipart
        @POST("upload.php")
        fun uploadFile(@Part("filename") description: RequestBody,
                       @Part("game_id") gameId: RequestBody,
                       @Part("uin") uin: RequestBody,
                       @Part("date_day") today: RequestBody,
                       @Part file: MultipartBody.Part): Call<ResponseBody>
    }

    fun upload(fragmentActivity: FragmentActivity, filename: String): Observable<Boolean> {
        val context = fragmentActivity.getApplicationContext();

        // concatArray subscribes to the upload stage only after the zip stage completes, so a zip
        // error ends the chain before any network call. Terminal signals are delivered on the main
        // thread.
        return Observable.concatArray(
                Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
                    AppLog.flushLog(true)
                    if (zipLog(context)) {
                        emitSuccess(emitter)
                    } else {
                        emitError(emitter, NullPointerException("zip failed"))
                    }
                }).subscribeOn(Schedulers.io()),

                Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
                    uploadLog(context, filename, emitter)
                }).subscribeOn(Schedulers.io())
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Checks isDisposed, so a subscriber that is already disposed gets no signal; emitError
     * follows the same rule.
     */
    private fun emitSuccess(emitter: ObservableEmitter<Boolean>) {
        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }

    private fun emitError(emitter: ObservableEmitter<Boolean>, t: Exception) {
        if (!emitter.isDisposed) {
            emitter.onError(t)
        }
    }

    /**
     * Returns true once zipFile returns without throwing. Returns false if the log dir is null or
     * missing, or if any Throwable is raised.
     */
    private fun zipLog(context: Context): Boolean {
        try {
            logger.info("zipLog")
            val logFile = getLogFile(context)
            if (null == logFile || !logFile.exists()) {
                return false
            }
            Logger.debug(tag, "http ZipLog logFile:" + logFile)
            Logger.debug(tag, "http ZipLog getLogDirZip:" + getZipDir(context))
            ZipUtils.zipFile(logFile, getZipDir(context).absolutePath, object : ZipUtils.ZipFilter {
                // Returns true for xlog files more than two days old, expired wtlogin files and
                // crash files; every other file is logged as zipped and returns false. A throw in
                // any check, such as a date part that fails to parse, skips the remaining checks
                // and ends at false.
                override fun accept(file: File): Boolean {
                    /** filter old logs by file name **/
                    try {
                        val fileName = file.name
                        if (fileName.endsWith(".xlog")) {
                            // The date is the text between the first underscore and .xlog. With no
                            // underscore, indexOf gives -1, so the slice starts at 0 and parsing
                            // then fails.
                            val startIndex = fileName.indexOf("_") + 1
                            val endIndex = fileName.indexOf(".xlog")
                            val dateStr = fileName.substring(startIndex, endIndex)
                            val df = SimpleDateFormat("yyyyMMdd")
                            val nowDayStr = df.format(Date())
                            // Compares the yyyyMMdd dates as a count of whole days.
                            if (dayDiff(nowDayStr, dateStr) > 2) {
                                return true
                            }
                        }
                        /** is wtlog file and file outLastThreeDay **/
                        if (isWtloginFile(file) && isWtlogExpired(file)) {
                            return true
                        }
                        /** crash log **/
                        if (isCrashFile(file)) {
                            return true
                        }
                    } catch (e: Throwable) {
                        Logger.printException(e)
                    }
                    Logger.debug(tag, "zip file: " + file.absolutePath)
                    return false
                }
            })
            return true
        } catch (e: Throwable) {
            Logger.error(tag, "ZipLog fail," + e.message)
        }
        return false
    }


    private fun getLogFile(context: Context): File? {
        return LogDirConfig.getLogDir(context)
    }

    private fun getZipDir(context: Context): File {
        return LogDirConfig.getLogZipFile(context)
    }

    private fun uploadLog(context: Context, desc: String, emitter: ObservableEmitter<Boolean>) {
        val endpoint = CoreContext.resolveRoute(ApiConfig.Endpoint.UPLOAD_TRACE)
        val service = endpoint.create(UploadService::class.java)
        val file = getZipDir(context)
        // A missing zip ends the stream here with an error sent straight to the emitter, before
        // any request is built.
        if (!file.exists()) {
            emitter.onError(NullPointerException("uploadLog file:" + file + ", not exist"))
            return
        }
        Logger.debug(tag, "http UploadLog file:" + file)
        val requestFile = RequestBody.create(
                MediaType.parse("application/otcet-stream"),
                file
        )
        val body = MultipartBody.Part.createFormData(
                "file", file.name,
                requestFile
        )
        val df = SimpleDateFormat("yyyyMMdd")
        // Formatted in the device's default time zone and sent as date_day; dayDiff parses such
        // strings in UTC, which still yields whole days.
        val today = df.format(Date())
        // Form fields in order: filename (the caller's desc), game_id, uin, date_day, then the zip
        // part.
        val call = service.uploadFile(RequestBody.create(
                MediaType.parse("text/plain"),
                desc
        ),
                RequestBody.create(
                        MediaType.parse("text/plain"),
                        "601"
                ),
                RequestBody.create(
                        MediaType.parse("text/plain"),
                        getUin()
                ),
                RequestBody.create(
                        MediaType.parse("text/plain"),
                        today
                ),
                body)
        // Network-only request whose cache key is built from the request with an empty suffix.
        // Either callback ends the emitter's stream.
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<ResponseBody> {
                    // Errors go through emitError, which checks isDisposed first.
                    override fun onFailure(call: Call<ResponseBody>, errorCode: Int, errorMsg: String, error: Throwable) {
                        logger.error("UploadFile failed!")
                        QualityDataReportUtils.instance.reportHttpRequest("UploadFileService(log)", false)
                        emitError(emitter, NullPointerException("UploadFile failed, file:" + file))
                    }

                    override fun onSuccess(call: Call<ResponseBody>, result: ResponseBody) {
                        try {
                            // Completes before the body is read. An IOException from string()
                            // therefore only turns the quality report to false, because the
                            // subscriber has already seen success.
                            emitter.onComplete()
                            logger.info("UploadFile done: " + result.string())
                            QualityDataReportUtils.instance.reportHttpRequest("UploadFileService(log)", true)
                        } catch (e: IOException) {
                            QualityDataReportUtils.instance.reportHttpRequest("UploadFileService(log)", false)
                        }
                    }
                }, ResponseBody::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    private fun getUin(): String {
        // A null or empty user id is sent as "0".
        val authManager = CoreContext.getAuthManager()
        var uin = authManager.userId
        if (uin == null || uin!!.isEmpty()) {
            uin = "0"
        }
        return uin
    }

    private fun isWtloginFile(file: File): Boolean {
        val filename = file.name
        return filename.startsWith("wtlogin_")
    }

    private fun isWtlogExpired(file: File): Boolean {
        val filename = file.name
        // Slices the date out of a name shaped like wtlogin_<date>.log. If .log is absent, end is
        // -1 and substring throws outside this try; the zip filter's catch absorbs that, and the
        // file ends at false.
        val start = filename.indexOf("_") + 1
        val end = filename.indexOf(".log")
        val day = filename.substring(start, end)
        val df = SimpleDateFormat("yyyyMMdd")
        val today = df.format(Date())
        try {
            // Uses the same day-count difference as the xlog check.
            return dayDiff(today, day) > 2
        } catch (e: Throwable) {
            logger.error("isWtlogOutLastThreeDay e:" + e.message)
        }
        return false
    }

    /**
     * Both strings are parsed as UTC midnight, so the millisecond difference is a whole number of
     * days. A stamp three days before today gives 3, which passes the callers' > 2 test. Two days
     * gives 2, which does not, and a future stamp gives a negative value. If either parse fails,
     * ParseException goes to the caller.
     */
    private fun dayDiff(today: String, day: String): Long {
        val df = SimpleDateFormat("yyyyMMdd")
        df.timeZone = TimeZone.getTimeZone("UTC")
        return TimeUnit.MILLISECONDS.toDays(df.parse(today).time - df.parse(day).time)
    }

    private fun isCrashFile(file: File): Boolean {
        val filename = file.name
        return filename.startsWith("crash-")
    }
}
