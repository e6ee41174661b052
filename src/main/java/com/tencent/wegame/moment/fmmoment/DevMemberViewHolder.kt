/*
 * Plain holder; DevMemberAdapter finds its child views by id on each bind.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.v7.widget.RecyclerView
import android.view.View

class DevMemberViewHolder(view: View) : RecyclerView.ViewHolder(view)
