/*
 * Inflates dialog_sign_succ with no parent and wraps it in a focusable popup sized to its content.
 * Both numbers are filled at construction and cannot change afterwards. The two setters only
 * affect how the popup shows: its animation style and the alpha of the host window.
 */
package com.tencent.wegame.pointmall.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.tencent.wegame.pointmall.LayoutIds
import com.tencent.wegame.pointmall.ViewIds

/**
 * The popup shown after a successful daily sign-in: the credits earned (sign_points) and the
 * days signed in so far (sign_days).
 */
class SignSuccessPopup(private val context: Context, creditEarn: Int, totalSignin: Int) :
    PopupWindow(LayoutInflater.from(context).inflate(LayoutIds.dialog_sign_succ, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        // Example: creditEarn 5 shows +5 and totalSignin 3 shows 3.
        contentView.findViewById<TextView>(ViewIds.sign_points).text = "+$creditEarn"
        contentView.findViewById<TextView>(ViewIds.sign_days).text = "$totalSignin"
    }

    /** With true the popup fades in and out. */
    fun setShowAnimation(show: Boolean) {
        // 0 turns the window animation off.
        animationStyle = if (show) android.R.style.Animation_Dialog else 0
    }

    /** Dims the window behind the popup to the given alpha (1 = not dimmed). */
    fun setBackgroundAlpha(alpha: Float) {
        // Sets the alpha of the host Activity's whole window; with a non-Activity context, nothing
        // changes.
        val window = (context as? Activity)?.window ?: return
        val params = window.attributes
        params.alpha = alpha
        // Reassigning attributes is what applies the change to the window.
        window.attributes = params
    }
}
