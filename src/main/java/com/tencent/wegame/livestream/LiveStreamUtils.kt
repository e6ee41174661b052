/*
 * Stand-alone helpers for the live-stream module, covering list comparison, view geometry, local
 * day boundaries, bitmap clipping into Glide's pool, and a two-button confirm dialog. They share
 * no state. The nullable-receiver comparison at the end handles nulls and then delegates to the
 * two-list version.
 */
package com.tencent.wegame.livestream

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.ads.AlertDialogBuilder.CommonAlertDialog
import java.util.Calendar

// 逐项比较两个列表，记录首个不相等元素的下标
fun <T> equalsWithMismatches(left: List<T>, right: List<T>, mismatchIndexes: MutableList<Int> = mutableListOf()): Boolean {
    // When the sizes differ, equal starts false, so the loop compares nothing and records nothing.
    // The result is false and mismatchIndexes is left unchanged.
    var equal = left.size == right.size
    for ((index, v) in left.withIndex()) {
        // After the first mismatch, later elements are skipped, so at most one index is added. For
        // example, [1,2,3] against [1,5,6] records only index 1.
        if (equal) {
            equal = right[index] == v
            if(!equal){
                mismatchIndexes.add(index)
            }
        }
    }

    return equal
}

fun View.getOffsetToAncestor(root: View): Int {
    // Adds up top through each parent until root is reached, without including root's own top. A
    // view at top 10 inside a child at top 30 of root gives 40. root must be an ancestor, because
    // every step casts parent to View.
    return top + (if(parent == root) 0 else (parent as View).getOffsetToAncestor(root))
}

fun getDayStartMillis(timestamp:Int) : Long {
    // 用户当前时区
    val calendar = Calendar.getInstance()
    // The timestamp is in seconds, and multiplying by 1000L widens it to Long before the product
    // can overflow Int.
    calendar.timeInMillis = timestamp * 1000L
    // 清零小时、秒、分钟、毫秒
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}

// 缩放到目标尺寸后，清除 top 以下的区域
fun clipBitmapToPool(src: Bitmap, targetWidth: Int, targetHeight: Int, top: Float,
                     pool : BitmapPool = Glide.get(ContextHolder.getApplicationContext()).bitmapPool
                     ): Bitmap {
    // The destination comes from Glide's pool and may be a reused bitmap. ARGB_8888 keeps an alpha
    // channel, so the CLEAR pass can leave transparent pixels.
    val dst = pool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(dst)
    // The whole source is stretched to the target size, and its aspect ratio is not preserved.
    canvas.drawBitmap(src, Rect(0, 0, src.width, src.height), Rect(0, 0, targetWidth, targetHeight), null)
    val paint = Paint()
    paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))
    // CLEAR makes every pixel from y=top down to the bottom transparent. A top at or beyond
    // targetHeight clears nothing.
    canvas.drawRect(0F, top, targetWidth.toFloat(), targetHeight.toFloat(), paint)
    return dst
}

fun showConfirmDialog(context: Context, msg: String, negativeBtnText: String, positiveBtnText: String, onPositive: () -> Unit) {
    val dialog = CommonAlertDialog(context)
    dialog.setMessageText(msg)
    dialog.setNegativeText(negativeBtnText)
    dialog.setNegativeListener(DialogInterface.OnClickListener { _, _ -> dialog.dismiss() })
    dialog.setPositiveText(positiveBtnText)
    // The dialog is dismissed before onPositive runs. The negative button only dismisses.
    dialog.setPositiveListener(DialogInterface.OnClickListener { _, _ ->
        dialog.dismiss()
        onPositive()
    })

    dialog.show()
}

/**
 * The receiver form of [equalsWithMismatches]; two null lists are equal, a null and a non-null
 * list are not.
 */
@JvmName("equalsWithMismatchesOf")
fun <T> List<T>?.equalsWithMismatches(other: List<T>?, mismatchIndexes: MutableList<Int> = mutableListOf()): Boolean {
    // A null receiver equals only a null other. A non-null receiver goes on to the element-wise
    // comparison.
    val left = this ?: return other == null
    return other != null && equalsWithMismatches(left, other, mismatchIndexes)
}
