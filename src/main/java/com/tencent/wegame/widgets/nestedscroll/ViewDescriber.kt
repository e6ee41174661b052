/*
 * Gives a one-line debug description of a view: class name, translation, scroll, left and top, and
 * its resource name when that can be resolved. For RecyclerView and NestedScrollView it also
 * prints their private scroll offset, consumed and nested offset arrays, read by reflection. Any
 * lookup that throws is swallowed, leaving that value null or the name partly written.
 */
package com.tencent.wegame.widgets.nestedscroll

import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View

fun View.toSimpleString(): String {
    val sb = StringBuilder(128)
    sb.append(javaClass.simpleName)
    sb.append('{')
    sb.append("tx=${translationX}, ty=${translationY}, sx=${scrollX}, sy=${scrollY}, l=${this.left}, t=${this.top}")
    // Resolve resource ids to package:type/entry
    if (this.id != View.NO_ID
        && id > 0
        && id and -0x1000000 != 0
        && resources != null) {
        try {
            sb.append(" ")
            // The top byte is the package id; ids with a zero top byte never reach here. Ids
            // starting 0x7f print "app" and ids starting 0x01 print "android" without a lookup,
            // and any other id asks Resources for its package. The space is appended before the
            // try, so a failed lookup leaves a trailing space or a partial name.
            when (id and -0x1000000) {
                0x7f000000 -> sb.append("app")
                0x01000000 -> sb.append("android")
                else -> sb.append(resources.getResourcePackageName(id))
            }
            sb.append(":")
                .append(resources.getResourceTypeName(id))
                .append("/")
                .append(resources.getResourceEntryName(id))
        } catch (e: Exception) {
        }
    }
    if (this is RecyclerView) {
        // A missing field, or a value that is not an IntArray, prints as null.
        val mScrollOffset = try {
            ReflectUtils.reflect(this).field("mScrollOffset").get() as? IntArray
        } catch (e: Exception) {
            null
        }
        val mScrollConsumed = try {
            ReflectUtils.reflect(this).field("mScrollConsumed").get() as? IntArray
        } catch (e: Exception) {
            null
        }
        val mNestedOffsets = try {
            ReflectUtils.reflect(this).field("mNestedOffsets").get() as? IntArray
        } catch (e: Exception) {
            null
        }
        sb.append(" scrollOffset=${mScrollOffset?.contentToString()}" +
                ", scrollConsumed=${mScrollConsumed?.contentToString()}" +
            ", nestedOffsets=${mNestedOffsets?.contentToString()}")
    }
    if (this is NestedScrollView) {
        val mScrollOffset = try {
            ReflectUtils.reflect(this).field("mScrollOffset").get() as? IntArray
        } catch (e: Exception) {
            null
        }
        val mScrollConsumed = try {
            ReflectUtils.reflect(this).field("mScrollConsumed").get() as? IntArray
        } catch (e: Exception) {
            null
        }
        val mNestedOffsets = try {
            // Only a Y offset field is read here, so x is shown as 0 to give the same pair layout
            // as RecyclerView; a missing field or non-Int value prints null.
            intArrayOf(0, ReflectUtils.reflect(this).field("mNestedYOffset").get() as Int)
        } catch (e: Exception) {
            null
        }
        sb.append(" scrollOffset=${mScrollOffset?.contentToString()}" +
                ", scrollConsumed=${mScrollConsumed?.contentToString()}" +
                ", nestedOffsets=${mNestedOffsets?.contentToString()}")
    }
    // A view that is neither type ends right after the position and id parts.
    sb.append('}')
    return sb.toString()
}
