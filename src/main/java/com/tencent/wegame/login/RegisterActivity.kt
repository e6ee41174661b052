/*
 * Runs a registration screen where the user sets an avatar, a nickname and a gender, then sends
 * them as a profile change. On creation it clears the registered flag, wires the listeners and
 * loads the current profile, which prefills the fields. On confirm, onClickSendView reads the
 * inputs and checkBeforeSend validates them. submit then either uploads a newly picked picture
 * first, with uploadHead calling submitModify on success, or calls submitModify directly. The
 * fields tempNick, tempGender, tempHeadUrl and localHeadPicFilePath are the shared state passed
 * along this path, and the back key leads to a logout-and-leave dialog.
 */
package com.tencent.wegame.login

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.report.EventTracer as UserEvent
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.util.ListUtils
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.service.business.LoginServiceProtocol
import com.tencent.wegame.service.business.upload.UploadCallback
import com.tencent.wegame.service.business.upload.UploadPathInfo
import com.tencent.wegame.settings.TGPImageChooseActivity
import com.tencent.wegamex.service.business.FileUploaderServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.log2.Logger.TaggedLogger
import app.userprofile.ProfileLoader
import app.userprofile.UserProfile
import app.service2.ServiceLocator
import java.util.ArrayList
import java.util.regex.Pattern

class RegisterActivity : BaseFragmentActivity() {
    /**
     * Last profile delivered by refreshProfiles; it stays null until that load answers, and the
     * "modified" checks treat null as having nothing to compare against.
     */
    private var profile: UserProfile? = null
    private var tempHeadUrl: String? = null
    private var localHeadPicFilePath: String? = null
    private var tempNick: String? = null
    /**
     * Limit in width units, not characters: ASCII counts 1 and any other UTF-16 unit counts 2, so
     * 16 ASCII characters or 8 CJK characters fit.
     */
    private val MAX_NICK_LENGTH = 16
    private val nickPattern = Pattern.compile("^[a-zA-Z0-9_\u4e00-\u9fa5]+$")
    /**
     * -1 until a choice is made; the radio listener writes 0 for male and 1 for female.
     */
    private var tempGender = -1

    override val pageName: String
        get() = UserEvent.eventName(UserEventIds.PageId.register_page)

    /**
     * Request codes 1 and 2 are the ones showHeadEditDialog passes for the camera and the gallery.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // image picked via camera (1) or album (2)
        if ((requestCode == 2 || requestCode == 1) && resultCode == RESULT_OK && data != null) {
            localHeadPicFilePath = data.getStringExtra(TGPImageChooseActivity.EXTRA_CHOOSED_IMAGE)
            logger.info(String.format("[onActivityResult] localHeadPicFilePath=%s, requestCode=%s(%s:take-photo, %s:album)",
                    localHeadPicFilePath, requestCode, 1, 2))
            // A missing path becomes an empty URL, which loadHeadImage still stores as
            // tempHeadUrl, so only the placeholder shows.
            val url = if (localHeadPicFilePath == null)
                ""
            else
                "file://" + localHeadPicFilePath
            loadHeadImage(url)
        }
    }

    /**
     * Only the first down event of the back key opens the exit dialog and is consumed; repeat
     * events from holding the key go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun dispatchCreate() {
        super.dispatchCreate()

        setContentView(R.layout.activity_register)

        // The registered flag is reset as the screen opens; the code here never sets it back to
        // true, so that is left to the registration success listener or to other code.
        CoreContext.getServiceHolder().setRegistered(false)

        // Listeners are bound before refreshProfiles, so when the profile arrives, its setText and
        // check() calls pass through the watcher and radio listener.
        bindListeners()

        refreshProfiles()

        RegisterReporter.reportRegisterPage(this)
    }

    private fun showNickTip(nickTip: String?) {
        contentView.findViewById<TextView>(WeGameResourceIds.registerNickTipId).text = nickTip
        contentView.findViewById<TextView>(WeGameResourceIds.registerNickTipId).visibility = View.VISIBLE

    }

    /**
     * Returns how many leading characters fit within MAX_NICK_LENGTH units. Example: for 9 CJK
     * characters, the count reaches 16 at i=7, so num=7 and the result is 8.
     */
    private fun getMaxNumIndex(content: CharSequence): Int {
        Log.d("TAG", "getMaxNumIndex content: $content")
        val charArray = content.toString().toCharArray()
        var count = 0
        var num = 0
        var i = 0
        // The last character is never examined, which is harmless because callers only call this
        // when the whole text is over the limit, so the last character never fits.
        while (i < charArray.size - 1) {
            val c = charArray[i]
            if (c.toInt() < 0x80) {
                count += 1
            } else {
                count += 2
            }
            // Stops at the first character that would push the total past the limit, so num stays
            // at the index of the last character that fits.
            if (count > MAX_NICK_LENGTH) {
                break
            }
            num = i
            i++
        }
        Log.d("TAG", "getMaxNumIndex num: $num")
        return num + 1;
    }

    /**
     * Measures width with the same rule as getMaxNumIndex. Example: "ab你" gives 1+1+2=4. A null
     * input gives 0.
     */
    private fun countTextNum(content: CharSequence?): Int {
        if (content == null) {
            return 0
        }
        Log.d("TAG", "countTextNum content: $content")
        val charArray: CharArray = content.toString().toCharArray()
        var count = 0
        for (i in charArray.indices) {
            val c = charArray[i]
            // Each UTF-16 unit is weighed separately, so a character stored as a surrogate pair
            // counts 4.
            if (c.toInt() < 0x80) {
                count += 1
            } else {
                count += 2
            }
        }
        Log.d("TAG", "countTextNum count: $count")
        return count
    }

    /**
     * Fills the screen from a loaded profile. A null profile leaves everything untouched.
     */
    private fun applyProfile(userProfile: UserProfile?) {
        if (userProfile == null) {
            return
        }
        logger.info("headUrl=" + userProfile.headUrl + " ;nick=" + userProfile.nickName + " ;sex=" + userProfile.gender)
        // After this assignment the head image is loaded from the profile URL, which also sets
        // tempHeadUrl to that URL, so isHeadModified is false until the user picks a new picture.
        profile = userProfile

        //初始化头像
        loadHeadImage(userProfile.headUrl)

        tempNick = userProfile.nickName
        tempNick?.let {
            // An over-long server nickname is cut to the longest prefix that fits before it is
            // shown, so the text watcher does not truncate it again or toast.
            if (countTextNum(it) > MAX_NICK_LENGTH) {
                val num = getMaxNumIndex(it)
                tempNick = it.substring(0, num)
            }

            this.contentView.findViewById<EditText>(WeGameResourceIds.nickEditId).setText(tempNick)
            this.contentView.findViewById<EditText>(WeGameResourceIds.nickEditId).setSelection(tempNick!!.length)
        }

        // check() below fires the radio listener, which overwrites this value with 0 or 1; any
        // profile that is not male ends up as female in the UI.
        tempGender = userProfile.gender

        if (userProfile.isMale) {
            this.contentView.findViewById<RadioGroup>(WeGameResourceIds.sexRadioGroup).check(R.id.sex_male)
        } else {
            this.contentView.findViewById<RadioGroup>(WeGameResourceIds.sexRadioGroup).check(R.id.sex_female)
        }
    }

    private fun bindListeners() {
        contentView.findViewById<ImageView>(WeGameResourceIds.headImage).setOnClickListener {
            showHeadEditDialog(themeContext)
        }

        contentView.findViewById<ImageView>(WeGameResourceIds.headEditImage).setOnClickListener {
            showHeadEditDialog(themeContext)
        }

        // Keeps the confirm button enabled only while there is text and cuts input that grows past
        // the limit.
        contentView.findViewById<EditText>(WeGameResourceIds.nickEditId).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(content: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Writing the truncated text calls this method again with text that fits, so the
            // recursion ends after one extra call.
            override fun onTextChanged(content: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty("$content")) {
                    contentView.findViewById<Button>(WeGameResourceIds.registerOKButton).isClickable = false
                    contentView.findViewById<Button>(WeGameResourceIds.registerOKButton).isActivated = false
                } else {
                    contentView.findViewById<Button>(WeGameResourceIds.registerOKButton).isClickable = true
                    contentView.findViewById<Button>(WeGameResourceIds.registerOKButton).isActivated = true
                }
                // Example: typing a 17th ASCII character gives 17 units, so the text is cut back
                // to the first 16 characters, the cursor is moved to the end and a toast is shown.
                if (countTextNum(content) > MAX_NICK_LENGTH) {
                    val temp = "$content"
                    val num = getMaxNumIndex(content!!)
                    val result = temp.substring(0, num)
                    contentView.findViewById<EditText>(WeGameResourceIds.nickEditId).setText(result)
                    contentView.findViewById<EditText>(WeGameResourceIds.nickEditId).setSelection(result.length)
                    ToastUtil.showToast(ResGet.getString(R.string.register_activity))

                }
            }

            override fun afterTextChanged(ss: Editable?) {

            }
        })

        // Ids other than the two gender buttons leave tempGender unchanged.
        contentView.findViewById<RadioGroup>(WeGameResourceIds.sexRadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when (checkedId) {
                    R.id.sex_female -> tempGender = 1
                    R.id.sex_male -> tempGender = 0
                }
            }
        })

        // Sets the button's starting state from whatever the layout holds, because the watcher
        // only runs on later changes.
        if (TextUtils.isEmpty(contentView.findViewById<EditText>(WeGameResourceIds.nickEditId).text)) {
            contentView.findViewById<Button>(WeGameResourceIds.registerOKButton).isClickable = false
            contentView.findViewById<Button>(WeGameResourceIds.registerOKButton).isActivated = false
        } else {
            contentView.findViewById<Button>(WeGameResourceIds.registerOKButton).isClickable = true
            contentView.findViewById<Button>(WeGameResourceIds.registerOKButton).isActivated = true
        }

        contentView.findViewById<Button>(WeGameResourceIds.registerOKButton).setOnClickListener { onClickSendView() }
    }

    /**
     * Reads the final values straight from the views at tap time, rather than trusting the values
     * the listeners tracked.
     */
    private fun onClickSendView() {
        val btnMale = contentView.findViewById<RadioButton>(WeGameResourceIds.sex_male)
        // If neither button is checked, this treats the choice as female (1).
        if (!btnMale.isChecked) {
            tempGender = 1
        } else {
            tempGender = 0
        }

        val edtNick = contentView.findViewById<EditText>(WeGameResourceIds.nickEditId)
        tempNick = edtNick.text.toString()

        logger.info(String.format("[onClickSendView] isNickModified = %s. tempNick = %s", isNickModified, tempNick))
        logger.info(String.format("[onClickSendView] isGenderModified = %s. tempGender = %s", isGenderModified, tempGender))
        logger.info(String.format("[onClickSendView] isHeadModified = %s. localHeadPicFilePath = %s, tempHeadUrl = %s",
                isHeadModified, localHeadPicFilePath, tempHeadUrl))

        // Validation runs after logging, so rejected attempts are still logged with their values.
        if (!checkBeforeSend()) return

        submit()
    }

    /**
     * Checks run in order (empty, width, allowed characters), and only the first failure's warning
     * is shown.
     */
    private fun checkBeforeSend(): Boolean {
        if (TextUtils.isEmpty(tempNick)) {
            logger.info(String.format("[checkBeforeSend] nick INVALID: empty. nick = %s", tempNick))
            ToastUtil.showWarning(hostActivity, ResGet.getString(R.string.register_activity_1))
            return false
        }
        if (countTextNum(tempNick) > MAX_NICK_LENGTH) {
            logger.info(String.format("[checkBeforeSend] nick INVALID: too long(>%s). nick = %s",
                    MAX_NICK_LENGTH, tempNick))
            ToastUtil.showWarning(hostActivity,
                    String.format(ResGet.getString(R.string.register_activity_2), MAX_NICK_LENGTH))
            return false
        }
        if (!nickPattern.matcher(tempNick).find()) {
            logger.info(String.format("[checkBeforeSend] nick INVALID: pattern mismatch. nick = %s",
                    tempNick))
            ToastUtil.showWarning(hostActivity, ResGet.getString(R.string.register_activity_3))
            return false
        }

        return true
    }

    /**
     * Used only in the log line. With a profile, only a value above zero, meaning female, can
     * count as changed; male (0) never does.
     */
    private val isGenderModified: Boolean
        get() {
            val profileLocal = profile ?: return true
            return tempGender > 0 && tempGender != profileLocal.gender
        }

    private val isHeadModified: Boolean
        get() {
            val profileLocal = profile ?: return !TextUtils.isEmpty(tempHeadUrl)
            return tempHeadUrl != profileLocal.headUrl
        }

    /**
     * Used only for logging; with no profile, any non-empty nickname counts as changed.
     */
    private val isNickModified: Boolean
        get() {
            val profileLocal = profile ?: return !TextUtils.isEmpty(tempNick)
            return tempNick != null && tempNick != profileLocal.nickName
        }

    /**
     * The callback passed to setModifier forwards each delivered profile to applyProfile.
     */
    private fun refreshProfiles() {
        val store = CoreContext.getNetworkManager().newLoader()
        store.setCache(ProfileRefreshCallback)
        store.setModifier(object : ProfileLoader.LoadCallback {
            override fun onProfile(userProfile: UserProfile?) {
                logger.info("refreshProfiles success: $userProfile")
                applyProfile(userProfile)
            }
        })
        store.load(true)
    }

    /**
     * A head change is uploaded first; submitModify then runs from the upload success callback, so
     * the nickname and gender wait for it.
     */
    private fun submit() {
        if (isDestroyed) return
        RegisterReporter.reportRegisterClick(this)
        //upload the pictrue first
        if (isHeadModified) {
            uploadHead()
        } else {
            submitModify()
        }
    }

    private fun submitModify() {
        // Hides any earlier server error before the new attempt.
        contentView.findViewById<TextView>(WeGameResourceIds.registerNickTipId).visibility = View.INVISIBLE

        val modifier = CoreContext.getNetworkManager().createModifier()
        modifier.setNickName(tempNick)
        // Checked again here: after an upload, tempHeadUrl holds the uploaded URL, which still
        // differs from the profile URL, so it is sent.
        if (isHeadModified) {
            modifier.setHeadUrl(tempHeadUrl)
        }
        // The modifier takes a boolean, true meaning male (tempGender 0).
        modifier.setGender(tempGender == 0)

        modifier.setListener(RegisterSuccessListener(this@RegisterActivity))
        // Server tips are matched against localized strings, so two known messages are swapped for
        // friendlier hints, and any other tip is shown as it is.
        modifier.setErrorCallback { error, tips ->
            logger.error("modifier error: $error, tip=$tips")
            when (tips) {
                ResGet.getString(R.string.other_err) -> {
                    val errorTip = ResGet.getString(R.string.try_again_change_name)
                    showNickTip(errorTip)
                }
                ResGet.getString(R.string.register_activity_5) -> {
                    val errorTip = resources.getString(R.string.register_nick_tips)
                    showNickTip(errorTip)
                }
                else -> {
                    showNickTip(tips)
                }
            }
            contentView.findViewById<TextView>(WeGameResourceIds.registerNickTipId).visibility = View.VISIBLE
            // The raw tip is always shown in the failure toast and sent with the error code to the
            // failure report.
            ToastUtil.showWarning(hostActivity, ResGet.getString(R.string.register_fail, tips))
            RegisterReporter.reportRegisterFailed(this@RegisterActivity, error.code, tips)
        }
        modifier.submit()
    }

    /**
     * The positive button gives up registration; the negative button only closes the dialog.
     */
    private fun showExitDialog() {
        val builder = AlertDialogBuilder.create(themeContext)
        builder.setMessage(ResGet.getString(R.string.register_activity_6))
        // Logs the user out and returns RESULT_OK to the caller before leaving.
        builder.setPositiveButton(ResGet.getString(R.string.register_activity_7)) { dialog, _ ->
            RegisterReporter.reportRegisterGiveUp(this@RegisterActivity)
            dialog.dismiss()
            ServiceLocator.getService<LoginServiceProtocol>(LoginServiceProtocol::class.java)
                    .logout()
            setResult(RESULT_OK)
            // onBackPressed does not go through onKeyDown, so leaving here does not reopen this
            // dialog.
            onBackPressed()
        }
        builder.setNegativeButton(ResGet.getString(R.string.register_activity_8)) { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Requires a logged-in session and a locally picked file. Either missing shows a warning and
     * stops, so no profile change is sent.
     */
    private fun uploadHead() {
        val loggedIn = ServiceLocator.getService<SessionServiceProtocol>(SessionServiceProtocol::class.java)
                .isUserLoggedIn()

        if (!loggedIn) {
            ToastUtil.showWarning(hostActivity, ResGet.getString(R.string.register_activity_9))
            return
        }
        if (TextUtils.isEmpty(localHeadPicFilePath)) {
            ToastUtil.showWarning(hostActivity, ResGet.getString(R.string.register_activity_10))
            return
        }
        // Exactly one file is uploaded, and only the first result entry's urlPath is used.
        val picFileList = ArrayList<String>()
        picFileList.add(localHeadPicFilePath!!)
        (ServiceLocator.getService<FileUploaderServiceProtocol>(FileUploaderServiceProtocol::class.java)).
                uploadPic(this@RegisterActivity, "avatar", picFileList, "4",
                        object : UploadCallback<UploadPathInfo> {
                            override fun onSuccess(uploadInfos: List<UploadPathInfo>) {
                                if (!ListUtils.isEmpty(uploadInfos) && uploadInfos.get(0) != null) {
                                    tempHeadUrl = (uploadInfos.get(0) as UploadPathInfo).urlPath
                                    submitModify()
                                } else {
                                    ToastUtil.showWarning(ResGet.getString(R.string.register_activity_11))
                                }
                            }

                            // Shows the server message, or a generic text when it is empty; the
                            // profile change is not sent.
                            override fun onFailure(uploadInfos: List<UploadPathInfo>, errMsg: String) {
                                ToastUtil.showWarning(if (TextUtils.isEmpty(errMsg))
                                    ResGet.getString(R.string.register_activity_12) else errMsg)
                            }

                            override fun onProgress(progress: Int) {

                            }

                        })

    }


    /**
     * Skips work on a destroyed or finishing screen. In that case tempHeadUrl is also left
     * unchanged.
     */
    private fun loadHeadImage(url: String) {
        if (isDestroyed || isFinishing) return
        // This URL is stored before the image loads, so isHeadModified reflects the pick right
        // away, whether or not the image loads.
        this@RegisterActivity.tempHeadUrl = url
        RequestManager.with(themeContext).load(url)
                .placeholder(R.drawable.register_head_image)
                .transform(ImageTransform(themeContext))
                .into(contentView.findViewById(WeGameResourceIds.headImage) as ImageView)
    }

    /**
     * Opens a bottom-aligned sheet with camera, gallery and cancel options; each choice closes the
     * sheet.
     */
    fun showHeadEditDialog(context: Context) {
        val editDialog = Dialog(context, R.style.DefineDialogStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.popwindow_head_image_edit, null)
        editDialog.setContentView(view)
        val dialogWindow = editDialog.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        editDialog.show()
        // The request codes 1 and 2 must match the ones onActivityResult accepts, or the picked
        // picture is ignored.
        view.findViewById<LinearLayout>(WeGameResourceIds.cameraId).setOnClickListener {
            TGPImageChooseActivity.startCameraForResult(hostActivity, 1)
            editDialog.dismiss()
        }
        view.findViewById<LinearLayout>(WeGameResourceIds.upLoadId).setOnClickListener {
            TGPImageChooseActivity.startGalleryForResult(hostActivity, 2)
            editDialog.dismiss()
        }
        view.findViewById<LinearLayout>(WeGameResourceIds.modify_cancel).setOnClickListener(DialogDismissClickListener(editDialog))
    }

    /**
     * A single tagged logger shared by every instance of this screen.
     */
    companion object {
        val logger = TaggedLogger("RegisterActivity", "RegisterActivity")
    }
}
