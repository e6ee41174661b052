/*
 * Shows a full-width dialog anchored to the bottom of the screen, holding a horizontal item list
 * and a cancel button. A tap on a row goes from the adapter to an ItemClickAdapterListener, which
 * may first force a login. It then reaches the outer listener through listenerOf. If
 * setOnItemClickListener was never called, listenerOf returns null and the tap is dropped.
 */
package com.tencent.wegame.utils.accessibility

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R

/**
 * 辅助功能：无障碍+举报
 */
class AccessibilityDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Declared before the init block, so it is already set when setupViews attaches it to the
     * list.
     */
    private val adapter: AccessibilityAdapter = AccessibilityAdapter(this)

    /**
     * 外层listener，接收dialog内列表点击回调
     */
    private var listener: OnItemClickListener? = null

    init {
        setupViews()
    }

    /**
     * 列表项：图标 + 文字
     */
    inner class AccessibilityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.iv_accessibility)
        val text = itemView.findViewById<TextView>(R.id.tv_accessibility)
    }

    private fun setupViews() {
        setContentView(R.layout.dialog_accessibility)
        // Applied after setContentView; width fills the screen and height wraps the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)

        // 取消
        findViewById<Button>(R.id.btn_cancel_button).setOnClickListener { dismiss() }
        // 无障碍 + 举报列表
        LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }.let { findViewById<RecyclerView>(R.id.rv_content).layoutManager = it }
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
        // The inner listener reads the outer one through listenerOf at tap time, so the outer
        // listener may be set after construction.
        adapter.setOnItemClickListener(ItemClickAdapterListener<AccessibilityItem>(dialog = this))
    }

    /**
     * 外层listener
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, accessibilityItem: AccessibilityItem)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * 当前的外层listener，供内层点击回调使用
     */
    fun listenerOf(): OnItemClickListener? = listener

    /**
     * 填充数据
     */
    fun setItems(list: List<AccessibilityItem>) {
        adapter.replaceItems(list)
    }

}
