/*
 * Loads images into ImageViews through RequestManager, either from a URL or from a drawable
 * resource id. display and loadUrl are the entry points. loadUrl records the current source in a
 * view tag keyed by the view's id, skips the load when the tag already holds the same URL, and
 * otherwise shows the default resource before requesting the URL. When isCircle is true, each load
 * adds ImageTransform.
 */
package com.tencent.wegame.search.render

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform

class ImageLoadUtil {

  companion object ImageLoader {

    fun display(context: Context,
                url: String?,
                place: Int, imageView: ImageView,
                isCircle: Boolean) {
      loadUrl(context, url, place, imageView, isCircle, 0, 0)
    }

    fun loadUrl(context: Context,
                url: String?, defRes: Int, imageView: ImageView,
                isCircle: Boolean, width: Int, height: Int) {
      when {
        // A null or empty URL falls to the else branch and shows only the default resource.
        !TextUtils.isEmpty(url) -> {
          val tag = imageView.getTag(imageView.id)
          if (tag == url) {
            return
          }
          //如果资源有发生改变才进行加载
          //先清空操作，免得View出现复用问题
          loadResource(context, imageView, defRes, isCircle)
          displaySized(context, url!!, imageView, defRes, isCircle, width, height)
        }
        else -> loadResource(context, imageView, defRes, isCircle)
      }
    }


    fun displaySized(context: Context,
                             url: String,
                             imageView: ImageView,
                             place: Int,
                             isCircle: Boolean,
                             width: Int,
                             height: Int) {
      // Storing the URL here lets a later loadUrl with the same URL return early.
      imageView.setTag(imageView.id, url)
      if (isCircle) {
        // The request is resized with override only when both sizes are positive; display passes 0
        // and 0, so it never resizes.
        if (width > 0 && height > 0) {
          RequestManager.with(context)
              .load(url)
              .centerCrop()
              .override(width, height)
              .placeholder(place)
              .error(place)
              .transform(ImageTransform(context))
              .into(imageView)
        } else {
          RequestManager.with(context)
              .load(url)
              .centerCrop()
              .placeholder(place)
              .error(place)
              .transform(ImageTransform(context))
              .into(imageView)
        }
      } else {
        if (width > 0 && height > 0) {
          RequestManager.with(context)
              .load(url).centerCrop()
              .placeholder(place)
              .error(place).into(imageView)
        } else {
          RequestManager.with(context).load(url)
              .centerCrop()
              .placeholder(place)
              .error(place)
              .into(imageView)
        }
      }
    }

    private fun loadResource(context: Context, imageView: ImageView, defRes: Int, isCircle: Boolean) {
      // Tagging with the resource id as text replaces any URL tag, so the next loadUrl with a URL
      // does not match and loads again.
      imageView.setTag(imageView.id, defRes.toString())
      if (isCircle) {
        RequestManager.with(context)
            .load(defRes).centerCrop()
            .transform(ImageTransform(context))
            .into(imageView)
      } else {
        RequestManager.with(context)
            .load(defRes)
            .centerCrop()
            .into(imageView)
      }
    }
  }
}
