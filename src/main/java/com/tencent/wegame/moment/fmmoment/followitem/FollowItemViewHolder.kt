/*
 * A bare RecyclerView view holder that only wraps the given view.
 */
package com.tencent.wegame.moment.fmmoment.followitem

import android.support.v7.widget.RecyclerView
import android.view.View

class FollowItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
