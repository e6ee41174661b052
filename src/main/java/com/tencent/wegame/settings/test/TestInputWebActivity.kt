/*
 * Test screen with a text field prefilled with a sample share page on ApiConfig.host. Pressing Go
 * sends http or https input, URL-encoded, to the app scheme's web route with actionBar=1. Any
 * other input is passed unchanged to OpenSDK's handle.
 */
package com.tencent.wegame.settings.test

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import java.net.URLEncoder

class TestInputWebActivity : AppBaseActivity() {

    override fun initContent() {
        super.initContent()
        setContentView(R.layout.test_input_web)
        findViewById<EditText>(R.id.input).setText("https://${ApiConfig.host}/app/sample/share/index.html")
        findViewById<Button>(R.id.go).setOnClickListener {
            val inputView = findViewById<EditText>(R.id.input)
            val input = inputView.text?.toString() ?: return@setOnClickListener
            if (input.startsWith("http", true) || input.startsWith("https", true)) {
                val url = "${getString(R.string.app_page_scheme)}://web?url=${URLEncoder.encode(input, "UTF-8")}&actionBar=1"
                OpenSDK.peekInstance().handle(this@TestInputWebActivity, url)
            } else {
                OpenSDK.peekInstance().handle(this@TestInputWebActivity, input)
            }
        }
    }

    companion object {
        /**
         * Starts the screen from any Context with a plain explicit Intent and no extra flags.
         */
        fun start(context: Context) {
            val intent = Intent(context, TestInputWebActivity::class.java)
            context.startActivity(intent)
        }
    }

}
