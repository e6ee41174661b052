/*
 * Shows whether the app holds each of four permission groups (phone state, storage, camera,
 * microphone) and links each group to a policy web page. initContent sets the layout and creates
 * the checker, and onResume then binds every row, which needs the views already inflated. Because
 * binding happens in onResume, each status is read again whenever the screen returns to the
 * foreground.
 */
package com.tencent.wegame.settings

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import app.log3.AppLog
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import java.util.ArrayList

/**
 * 隐私
 */
class SecuritySettingActivity : AppBaseActivity() {
    /**
     * Created in initContent and null until then; refreshChecker uses a safe call, so a row tap
     * does nothing while it is still null.
     */
    private var permissionFinishCallback: PermissionChecker? = null

    companion object {}

    override fun onResume() {
        super.onResume()

        val url = ApiConfig.host

        bindSettingRow(R.id.layout_tel_setting, R.id.tel_setting_status,
                R.id.button_tel_setting,
                arrayOf(Manifest.permission.READ_PHONE_STATE),
                "https://$url/app/base/lawpage/telephone.html")

        bindSettingRow(R.id.layout_sdcard_setting, R.id.tel_sdcard_status,
                R.id.button_sdcard_setting,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                "https://$url/app/base/lawpage/file.html")

        bindSettingRow(R.id.layout_camera_setting, R.id.tel_camera_status,
                R.id.button_camera_setting,
                arrayOf(Manifest.permission.CAMERA),
                "https://$url/app/base/lawpage/camara.html")
        bindSettingRow(R.id.layout_audio_setting, R.id.tel_audio_status,
                R.id.button_audio_setting,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                "https://$url/app/base/lawpage/microphone.html")

    }

    override fun initContent() {
        super.initContent()

        setActionBarTitle(ResourceUtils.getString(R.string.security_setting_activity))

        setDividerVisible2(true)

        setContentView(R.layout.activity_security_setting)

        permissionFinishCallback = PermissionChecker(this,
                application.packageName)
    }

    private fun refreshChecker() {
        permissionFinishCallback?.openSettings()
    }

    /**
     * Wires one row: a tap on the layout goes to the checker, the text view shows granted or
     * not-granted wording, and the button opens the given page.
     */
    private fun bindSettingRow(layoutId: Int, textId: Int, buttonId: Int, permissions: Array<String>, web: String) {
        val layout = findViewById<View>(layoutId)
        layout.setOnClickListener { refreshChecker() }

        val txt = findViewById<TextView>(textId)
        // The storage row counts as granted only if both read and write are held, so one missing
        // permission selects the not-granted text.
        if (hasPermissions(this, permissions)) {
            txt.text = ResourceUtils.getString(R.string.security_setting_activity_1)
        } else {
            txt.text = ResourceUtils.getString(R.string.web_view_fragment_3)
        }

        val btn = findViewById<View>(buttonId)
        val privacyTitle = "隐私政策"
        btn.setOnClickListener {
            OpenSDK.peekInstance().handle(this@SecuritySettingActivity,
                    getString(R.string.app_page_scheme) + "://web?url=" + web + "&title=" + privacyTitle)
        }
    }

    private fun hasPermissions(activity: Activity, permissions: Array<String>): Boolean {
        // Below Android 6.0, permissions are granted at install time, so the check is skipped and
        // the result is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val dangerousPermissions = ArrayList<String>()
            try {
                for (permission in permissions) {
                    val storagePermissionCheck = ContextCompat.checkSelfPermission(activity,
                            permission)
                    if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                        dangerousPermissions.add(permission)
                    }
                }
            } catch (e: Throwable) {
                // A throw ends the loop early, and only permissions already found missing count,
                // so a throw on the first check yields true.
                AppLog.logStackTrace(e)
            }

            if (dangerousPermissions.size != 0) {
                return false
            }
        }
        return true
    }

}
