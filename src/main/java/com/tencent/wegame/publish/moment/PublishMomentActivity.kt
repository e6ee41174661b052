/*
 * Runs the screen for writing and publishing a moment made of text, photos or one titled video,
 * plus topics and an optional vote. dispatchCreate reads game_id and img_paths from the launch
 * URI, then builds PublishPresent, which owns the editors, media selection and keyboards. The
 * publish button runs startPublish: it checks the network, swaps in a new PublishSender,
 * validates, reports an event, then hands the media and a MomentSender to the sender. The
 * PublishCallback then drives the progress dialog, the success event and finish, or an error
 * toast. While the presenter reports content, the back key and the back button ask for
 * confirmation before leaving.
 */
package com.tencent.wegame.publish.moment

import android.content.DialogInterface
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import com.google.gson.Gson
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.CircleProgressDialog
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseActivity
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.view.SafeClickListener
import com.tencent.wegame.publish.common.present.PublishPresent
import com.tencent.wegame.publish.vote.VoteInfo
import com.tencent.wegame.resources2.R
import com.tencent.wegame.imagetype.PublishCallback
import com.tencent.wegame.imagetype.PublishSender
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol

import kotlinx.android.synthetic.main.wg_publish_moment.*

import app.log2.Logger
import com.tencent.qqlive.utils.CollectionUtils
import com.tencent.wegame.autoplay.util.NetworkUtil as NetworkUtils
import app.service2.ServiceLocator

import java.io.File
import java.util.Properties

class PublishMomentActivity : BaseActivity() {
    /**
     * Indeterminate dialog for text or photo posts. It is created once in showPublishDialog and
     * reused on later attempts.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Percentage dialog used only when a video is being published.
     */
    private var progressDialog: CircleProgressDialog? = null
    private var presenter: PublishPresent? = null
    /**
     * Replaced on every publish attempt after the previous one is cancelled.
     */
    private var uploadTask: PublishSender? = null
    private val logTag = "PublishMomentActivity"
    /**
     * Stays -1 unless the launch URI carries a numeric game_id.
     */
    private var gameId: Int = -1
    /**
     * Dismisses both dialogs and drops the references so that no dialog window outlives the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.unregister()
        releaseDialogs()
    }

    /**
     * Back is swallowed while the emotion keyboard is shown, and also when the exit dialog was
     * just raised. Otherwise the default handling closes the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (presenter!!.isEmotionKeyboardShown) {
                return true
            }
            if (confirmExitIfBusy()) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * setContentView must come before any synthetic view access, and parseIntentParams must fill
     * imagePaths before bindPhotoGrid receives that list.
     */
    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(R.layout.wg_publish_moment)
        parseIntentParams()
        initTitleBar()
        var fl = fl_emotionview_main
        var scrollView = contentScroll
        var contentView = edit_content
        presenter = PublishPresent(this, fl, scrollView, contentView)
        presenter?.let {
            it.bindVideoView(findViewById(R.id.video_item), findViewById(R.id.edit_title), findViewById(R.id.edit_title_divider))
        }
        presenter?.apply {
            bindPhotoGrid(photo_grid, edit_title, imagePaths)
        }
        presenter?.apply {
            bindEditors(edit_title, edit_content)
        }
        presenter?.apply {
            bindVoteView(findViewById(R.id.select_vote), findViewById(R.id.select_vote_layout))
        }
        edit_title.paint.isFakeBoldText = true

    }

    override fun isImmersiveStatusBar(): Boolean {
        return true
    }


    /**
     * Preselected image paths from the launch URI, handed to the photo grid at bind time.
     */
    private var imagePaths = mutableListOf<String>()
    private val contentText: String
        get() = edit_content.text.toString()

    private val titleText: String
        get() = edit_title.text.toString()

    private fun initTitleBar() {
        action_bar_title.text = ResourceUtils.getString(R.string.publish_moment_activity)
        // Closes at once only when the presenter reports no content. Otherwise the confirmation
        // dialog decides.
        back.setOnClickListener { if (!confirmExitIfBusy()) finish() }
        commit_publish.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                startPublish()
            }
        })
    }

    /**
     * Hides the keyboard first. The positive button dismisses the dialog and finishes the
     * activity, while the negative button only dismisses it.
     */
    private fun showExitDialog() {
        presenter?.hideKeyboard()
        val dialog = AlertDialogBuilder.CommonAlertDialog(themeContext)
        dialog.setPositiveText(ResourceUtils.getString(R.string.ok))
        dialog.setTitleText(ResourceUtils.getString(R.string.publish_moment_activity_7))
        dialog.setMessageText(ResourceUtils.getString(R.string.publish_moment_activity_8))
        dialog.setPositiveListener(DialogInterface.OnClickListener { di, _ ->
            dialog.dismiss()
            finish()
        })
        dialog.setNegativeListener(DismissDialogListener(dialog))
        dialog.show()
    }

    /**
     * Returns true when it raised the dialog, so callers must not exit themselves.
     */
    private fun confirmExitIfBusy(): Boolean {
        return if (isPublishBusy) {
            showExitDialog()
            true
        } else {
            false
        }
    }

    /**
     * Unlike hideDialogs, this clears the references, so a later showPublishDialog builds new
     * dialogs.
     */
    private fun releaseDialogs() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
        if (progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    /**
     * "Busy" means the presenter reports entered content, not that an upload is running.
     */
    private val isPublishBusy: Boolean
        get() {
            return presenter!!.hasContent
        }

    /**
     * img_paths is expected as a JSON array, e.g. ["/a.jpg","/b.jpg"]. A parse failure is only
     * logged and leaves imagePaths as it was.
     */
    private fun parseIntentParams() {
        if (intent.data != null) {
            val data = intent.data.getQueryParameter("game_id")
            // A missing or non-numeric game_id leaves gameId at its default.
            gameId = data?.toIntOrNull() ?: gameId

            val imgPaths = intent.data.getQueryParameter("img_paths")
            try {
                if (!imgPaths.isNullOrEmpty()) {
                    this.imagePaths.addAll(Gson().fromJson<ArrayList<*>>(imgPaths, ArrayList::class.java) as Collection<String>)
                    Logger.debug(logTag,
                            "parseParam $imgPaths")
                }

            } catch (t: Throwable) {
                Logger.printException(t)
            }
        }
    }

    /**
     * The old sender is cancelled and a new one assigned before validation runs. A rejected
     * attempt therefore still leaves a fresh, unused sender in uploadTask.
     */
    private fun startPublish() {
        //如果没有网则提示
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.no_net_work_2))
            return
        }
        if (uploadTask != null) {
            uploadTask!!.cancel()
        }
        uploadTask = PublishSender()

        if (!validateInput()) {
            return
        }
        Logger.debug(logTag, "publish start")
        //打点
        reportPublishEvent()


        // Inputs are captured now, so edits made during the upload do not change what MomentSender
        // posts.
        val userId = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
        val videoFilePath: String = presenter?.videoFilePath ?: ""
        val content = contentText
        val gameId: Int = gameId
        val topics: List<String> = presenter?.selectedTopics ?: arrayListOf()
        val vote: VoteInfo? = presenter?.vote


        // Passed to PublishSender as the listener that carries the text, game, topics and vote
        // with the uploaded media.
        val listener = MomentSender(this@PublishMomentActivity, userId, content, gameId, topics, vote)

        // isEmpty is true when there is no video. Passing !isEmpty selects the progress dialog
        // only for video posts.
        val isEmpty: Boolean = TextUtils.isEmpty(videoFilePath)
        showPublishDialog(!isEmpty)
        // A null presenter falls back to no photos and orientation 0.
        uploadTask!!.publish(this@PublishMomentActivity,
                presenter?.selectedPhotos ?: arrayListOf(),
                videoFilePath, titleText, presenter?.videoOrientation ?: 0, listener, object : PublishCallback {
            // Only the video progress dialog is updated. The label shows the raw progress value
            // with a percent sign, e.g. progress 40 of total 100 shows "40%".
            override fun onProgress(progress: Int, total: Int) {
                Logger.error(currentLogTag(), "progress progress:$progress, total:$total")
                if (!isEmpty) {
                    if (progressDialog != null) {
                        progressDialog!!.setMax(total)
                    }
                    if (progressDialog != null) {
                        progressDialog!!.setProgress(progress, "$progress%")
                    }
                }
            }

            // Other screens can react to the "PublishMomentSuccess" topic. Dialogs are hidden
            // before finish so none remain attached to the closing window.
            override fun onComplete() {
                Logger.debug(currentLogTag(), "publish success")
                ToastUtil.showToast(ResourceUtils.getString(R.string.publish_moment_activity_4))
                TopicBus.getInstance().publish("PublishMomentSuccess")
                hideDialogs()
                finish()
            }

            // An empty message falls back to a generic string. The activity stays open so the user
            // can retry.
            override fun onError(code: Int, msg: String) {
                Logger.error(currentLogTag(), "publish failed code:$code, msg:$msg")
                ToastUtil.showToast(if (msg.isNullOrEmpty()) ResourceUtils.getString(R.string.publish_moment_activity_5) else msg)
                hideDialogs()
            }


        })

    }

    /**
     * Checks run in order. The length limit applies to every post. Any selected photo then passes
     * regardless of text. A video must be at most 314572800 bytes (300 × 1024 × 1024) with a title
     * of 5 to 25 characters, so 4 characters fail and 25 pass. A text-only post needs non-blank
     * content.
     */
    private fun validateInput(): Boolean {
        // Trimming means surrounding whitespace counts neither toward the limit nor as content.
        val content = contentText.trim().toString()
        if (content.length > themeContext.resources.getInteger(R.integer.max_length_count)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.publish_moment_activity_1))
            return false
        }
        //有图片时直接通过
        if (!CollectionUtils.isEmpty(presenter?.selectedPhotos)) {
            return true
        }
        val videoFilePath = presenter?.videoFilePath
        if (!TextUtils.isEmpty(videoFilePath)) {
            //视频文件不能超过300M
            if (File(videoFilePath).length() > 314572800L) {
                ToastUtil.showToast(ResourceUtils.getString(R.string.video_bean_item_1))
                return false
            }
            val title = titleText
            if (title.length >= 5 && title.length <= 25) {
                return true
            }
            ToastUtil.showToast(ResourceUtils.getString(R.string.publish_moment_activity_2))
            return false
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.publish_moment_activity_3))
            return false
        }
        return true
    }

    /**
     * The type uses the same precedence as validation: photos first, then video, then text. Only
     * the video type adds video_source from the presenter.
     */
    private fun reportPublishEvent() {
        //打点
        // 此处需要传type,position,video_source参数
        var properties = Properties()
        properties.setProperty("position", "1")
        if (!CollectionUtils.isEmpty(presenter?.selectedPhotos)) {
            properties.setProperty("type", "image")
        } else if (!presenter?.videoFilePath.isNullOrEmpty()) {
            properties.setProperty("type", "video")
            properties.setProperty("video_source", presenter!!.mediaSource)
        } else {
            properties.setProperty("type", "text")
        }

        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(this, "14001013", properties)
    }

    /**
     * Only closes the dialog. It is used for the negative button of the exit dialog.
     */
    private class DismissDialogListener(private val dialog: AlertDialogBuilder.CommonAlertDialog) : DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialog.dismiss()
        }
    }


    /**
     * Each dialog is built once, cannot be closed by an outside touch, and cancels the sender on
     * dismissal if it still reports sending. That also applies to dismissals made through
     * hideDialogs.
     */
    private fun showPublishDialog(isImg: Boolean) {//true表示发布视频,显示进度
        if (!isImg) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(this@PublishMomentActivity)
                loadingDialog!!.setCanceledOnTouchOutside(false)
                loadingDialog!!.setTitle(ResourceUtils.getString(R.string.publish_moment_activity_6))
                loadingDialog!!.setOnDismissListener { dialog ->
                    if (uploadTask != null) {
                        if (uploadTask!!.sending) {
                            uploadTask!!.cancel()
                        }
                    }
                }
            }
            loadingDialog!!.show()
        } else {
            if (progressDialog == null) {
                progressDialog = CircleProgressDialog(this@PublishMomentActivity)
                progressDialog!!.setCanceledOnTouchOutside(false)
                progressDialog!!.setTitle(ResourceUtils.getString(R.string.publish_moment_activity_6))
                progressDialog!!.setOnDismissListener { dialog ->
                    if (uploadTask != null) {
                        if (uploadTask!!.sending) {
                            uploadTask!!.cancel()
                        }
                    }
                }
            }
            progressDialog!!.show()
        }
    }

    /**
     * Keeps the dialog instances for reuse. Each dismissal still fires the cancel-on-dismiss
     * listener set in showPublishDialog.
     */
    private fun hideDialogs() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }


    /**
     * Lets the anonymous PublishCallback log under this activity's tag.
     */
    fun currentLogTag(): String {
        return logTag
    }
}
