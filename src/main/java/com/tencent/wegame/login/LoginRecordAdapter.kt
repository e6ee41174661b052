/*
 * List item that binds a LoginRecord to the login_record_item layout and shows the record's
 * formatted string in its record TextView.
 */
package com.tencent.wegame.login

import android.content.Context
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R

class LoginRecordAdapter(context: Context, bean: LoginRecord) : DataItem<LoginRecord>(context, bean) {
    override fun getLayoutId(): Int {
        return R.layout.login_record_item
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        // The base binding runs first, and then the text is set.
        super.bindView(viewHolder, position)
        val record = viewHolder.findView<TextView>(R.id.record)
        record.text = data.getLoginRecordString()
    }
}
