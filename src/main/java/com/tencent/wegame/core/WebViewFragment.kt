package com.tencent.wegame.core

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.MenuItem
import android.view.View
import android.webkit.URLUtil
import android.widget.Toast
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView
import com.tencent.wegame.core.update.download.DownloadService
import com.tencent.wegame.core.update.download.DownloadTask
import com.tencent.wegame.core.update.download.SimpleDownloadListener
import com.tencent.wegame.core.h5.JsCallbackHandler
import com.tencent.wegame.core.update.downloadservice.impl.FileDownloadTask
import com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject
import java.io.File

open class WebViewFragment : Fragment(), JsCallbackDispatcher {
    /**
     * Reports true only when the script result is exactly the string "true"; null, "false" or any
     * other text gives false.
     */
    private class JsResultCallback<T : Any>(private val callback: (Boolean) -> Unit) : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            callback(("true" == value))
        }

    }

    inner class WebViewJsBridge : JsCallbackHandler() {
        override fun isHostInvalid(): Boolean {
            return this@WebViewFragment.alreadyDestroyed()
        }

        override fun getHostActivity(): Activity {
            return activity!!
        }

        override fun getPageNavigator(): JsCallbackDispatcher {
            return this@WebViewFragment
        }

        override fun previewImage(parms: String) {
            val jsonParm = JSONObject(parms)
            // optString never returns null, so a missing "current" becomes an empty string and
            // leaves index at 0.
            val current = jsonParm.optString("current") as String
            val urls = jsonParm.optJSONArray("urls") ?: return

            val size = urls.length()
            if (size == 0) {
                return
            }

            val mList = ArrayList<String>()
            var index = 0
            // If several entries equal current, the last match wins; with no match the viewer
            // opens at the first image.
            for (i in 0 until size) {
                // Each entry must be a string; a number or object in "urls" makes this cast throw.
                val url = urls.get(i) as String
                if (url == current) {
                    index = i
                }
                mList.add(urls.get(i) as String)
            }

            // The viewer is shown on the UI thread, and nothing happens once the fragment has no
            // context.
            context?.runOnUiThread {
                imageWatcher?.show(index, mList)
            }
        }


    }


    class SaveImageMenuListener(private val webViewFragment: WebViewFragment, private val result: WebView.HitTestResult) : MenuItem.OnMenuItemClickListener {

        override fun onMenuItemClick(item: MenuItem?): Boolean {
            // Storage writes need a runtime grant from API 23; older versions hold it from install
            // and skip this check.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(webViewFragment.context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(webViewFragment.activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(webViewFragment.activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), webViewFragment.getSettingsRequestCode())
                    } else {
                        webViewFragment.showPermissionDeniedDialogFor()
                    }
                    // Returning false here means the save is dropped rather than resumed after the
                    // grant, so the user must tap again.
                    return false
                }
            }

            val imgUrl = result.extra
            val downloadService = DownloadService.Factor.get(webViewFragment.activity, null)
            // The millisecond timestamp keeps names apart, for example 1700000000000.png, and
            // every file gets .png whatever the real image format is.
            val path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).absolutePath +
                    "/" + System.currentTimeMillis() + ".png"
            val picFile = File(path)

            val downloadListener = object : SimpleDownloadListener() {
                override fun onFinish(downloadTask: DownloadTask, isSuccess: Boolean, isAbort: Boolean) {
                    super.onFinish(downloadTask, isSuccess, isAbort)
                    // The download can end after the fragment has left its activity, so nothing is
                    // shown then.
                    webViewFragment.activity ?: return
                    if (isSuccess) {
                        Toast.makeText(webViewFragment.activity, webViewFragment.activity?.getString(R.string.download_photo_success), Toast.LENGTH_SHORT).show()
                        val uri = Uri.fromFile(picFile)
                        // The broadcast lets the media scanner index the new file so gallery apps
                        // can see it.
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                        webViewFragment.activity?.sendBroadcast(intent)
                    } else {
                        Toast.makeText(webViewFragment.activity, webViewFragment.activity?.getString(R.string.download_photo_failure), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Network URLs go through the regular download task; data URIs fail this check and
            // fall through to the next branch.
            if (URLUtil.isValidUrl(imgUrl)) {
                downloadService.startDownload(DownloadTask.DownloadTaskFactory.create(imgUrl, picFile, false), downloadListener)
                Toast.makeText(webViewFragment.activity, webViewFragment.activity?.getString(R.string.start_download_photo), Toast.LENGTH_SHORT).show()

            } else if (imgUrl.startsWith("data:image")) {
                // Inline image data is written straight to the file
                downloadService.startDownload(FileDownloadTask(imgUrl, picFile, false), downloadListener)
                Toast.makeText(webViewFragment.activity, webViewFragment.activity?.getString(R.string.start_download_photo), Toast.LENGTH_SHORT).show()

            } else {
                // Any other form of image source is reported as a failure without starting a
                // download.
                Toast.makeText(webViewFragment.activity, webViewFragment.activity?.getString(R.string.download_photo_failure), Toast.LENGTH_SHORT).show()
            }
            // Always false, so the menu's other handling still runs after this listener.
            return false
        }

    }

    private object EmptyValueCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {

        }
    }

    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private inner class WebViewFragmentClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // Shares natively only when the check reports support; otherwise the load-failed tip
            // is shown.
            checkNativeShareFor {
                when (it) {
                    true ->
                        nativeShare()
                    else ->
                        showLoadFailedTipFor()
                }
            }
        }

    }
}
