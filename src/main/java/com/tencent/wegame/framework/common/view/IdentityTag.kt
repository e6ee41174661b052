/*
 * Draws a badge whose background image is loaded from a URL, with an optional level number built
 * from per-digit drawables on top. showIdentityDetail needs the height already set in the layout
 * params. From it and the source image's aspect ratio it works out the badge width and where the
 * digits go. It builds the digit strip via splitDigits, getBadgeResId, composeResourceBitmap and
 * mergeBitmaps, then calls loadImage. The load callback reads the fields set earlier (tagBitmap,
 * tagHeight, marginLeft, mCurveTag) and sets the background either as a plain bitmap or as a
 * nine-patch stretched at marginLeft.
 */
package com.tencent.wegame.framework.common.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.wegame.framework.common.CommonResources
import com.tencent.wegame.framework.common.DrawableIds
import com.tencent.wegame.framework.common.image.RequestManager
import nine.patch.chunk.parser.NinePatchChunk
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Two layers: this view holds container, which fills it, and container holds imageView with the
 * digits, so rotating container turns the digits but not the background drawn on this view.
 */
class IdentityTag(context: Context, val attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val container: FrameLayout
    private val imageView: ImageView

    private var tagWidth = 0
    private var tagHeight = 0
    /**
     * Loaded image width scaled to tagHeight; also the width requested from the image loader.
     */
    private var tagBaseWidth = 0
    /**
     * Composed digit strip; null means no level is shown, and the load callback uses it to choose
     * a plain or nine-patch background.
     */
    private var tagBitmap: Bitmap? = null
    /**
     * Left margin of the digits in pixels; the nine-patch also uses it as its one stretchable
     * column.
     */
    private var marginLeft = 0
    private var marginOffset = 0
    private var mCurveTag = false

    var imageLoaderCallback: ImageLoaderCallback? = null

    interface ImageLoaderCallback {
        fun onImageLoaded(view: View)
    }

    init {
        container = FrameLayout(context)
        addView(container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        container.addView(imageView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        // curve_tag is read only here, default false, and picks between the rotated-digit layout
        // and the nine-patch-stretched layout.
        context.obtainStyledAttributes(attrs, CommonResources.IdentityTag).let {
            mCurveTag = it.getBoolean(com.tencent.wegame.framework.common.CommonResources.IdentityTag_curve_tag, false)
            it.recycle()
        }
    }

    // 清空图片
    fun clearImage() {
        // Clears only the digits and background; visibility and the size fields stay as they are.
        imageView.setImageBitmap(null)
        background = null
    }

    /**
     * 显示徽章
     *
     * @param sourceWidth  加载的原图width
     * @param sourceHeight 加载的原图height
     * @param url          图片地址
     * @param level        段位等级
     * @param levelType    段位类型（1:WG平台段位 2:LOL段位 4:元豆等级）
     */
    fun showIdentity(sourceWidth: Int, sourceHeight: Int, url: String, level: Int?, levelType: Int) {
        // Passes levelBgId 1 and progress 0, so in curve mode the rotation comes out 0.
        showIdentityDetail(sourceWidth, sourceHeight, url, level, levelType, 1, 0.0)
    }

    /**
     * 显示徽章
     *
     * @param sourceWidth   加载的原图width
     * @param sourceHeight  加载的原图height
     * @param url           图片地址
     * @param level         段位等级
     * @param levelType     段位类型（1:WG平台段位 2:LOL段位 4:元豆等级）
     * @param levelBgId     等级背景 id
     * @param levelProgress 等级进度（默认：0）
     */
    fun showIdentityDetail(sourceWidth: Int, sourceHeight: Int, url: String,
                           level: Int? = null, levelType: Int, levelBgId: Int = 1, levelProgress: Double = 0.0) {
        // Returns before touching any state on a non-positive source size or empty URL, which also
        // keeps scaleValue from dividing by zero.
        if (sourceWidth <= 0 || sourceHeight <= 0 || url.isEmpty()) return

        tagHeight = layoutParams.height
        if (tagHeight <= 0) {
            // 高度未确定时不处理
            return
        }
        // Example: height 40 and a 200x80 source give round(40*200/80)=100.
        tagBaseWidth = scaleValue(tagHeight, sourceWidth, sourceHeight)
        // Digits are shown only for a positive level, type and background id; otherwise the else
        // branch hides imageView and the badge is just the image width.
        if (levelType > 0 && level != null && level > 0 && levelBgId > 0) {
            val levelList = splitDigits(level)
            tagBitmap = composeResourceBitmap(levelList, levelType)
            // A null strip returns here, leaving layoutParams.width unchanged and loading nothing.
            val levelBitmap: Bitmap = tagBitmap ?: return
            val levelWidth = scaleValue(tagHeight, levelBitmap.width, levelBitmap.height)
            imageView.visibility = View.VISIBLE
            if (mCurveTag) {
                // Curve mode keeps the image width and places the digits inside it: with height
                // 40, source height 80 and a 30-wide strip, defaultMargin is round(10.5)=11 and
                // marginLeft is 100-30-11-1=58.
                val defaultMargin = Math.round(tagHeight * 1.0f / sourceHeight * 21)
                tagWidth = tagBaseWidth
                marginLeft = tagWidth - levelWidth - defaultMargin - 1
                // The angle grows with tagWidth and shrinks as levelProgress rises; zero or
                // negative progress gives no rotation.
                val levelRotation: Float = if (levelProgress > 0) {
                    (360 * tagWidth / (18.84955592153876 * levelProgress)).toFloat()
                } else {
                    0f
                }
                container.rotation = levelRotation
            } else {
                // Non-curve mode widens the badge by the strip: with the same numbers,
                // defaultMargin 26 and marginOffset 5 give tagWidth 100+30-5=125 and marginLeft
                // 100-26-1=73.
                val defaultMargin = Math.round(tagHeight * 1.0f / sourceHeight * 52)
                marginOffset = Math.round(tagHeight * 1.0f / sourceHeight * 10)
                tagWidth = tagBaseWidth + levelWidth - marginOffset
                marginLeft = tagBaseWidth - defaultMargin - 1
            }
            // The cast holds because init gave imageView FrameLayout.LayoutParams, a
            // MarginLayoutParams subtype.
            val params = imageView.layoutParams as ViewGroup.MarginLayoutParams
            params.width = levelWidth
            params.height = tagHeight
            params.leftMargin = marginLeft
            imageView.layoutParams = params
        } else {
            tagWidth = tagBaseWidth
            tagBitmap = null
            imageView.setImageBitmap(null)
            imageView.visibility = View.GONE
        }
        // Mutates the existing params object instead of assigning a new one.
        layoutParams.width = tagWidth
        loadImage(url)
    }

    // 1:WG平台段位 2:LOL段位 4:元豆等级，其余类型使用通用数字图
    private fun getBadgeResId(digit: Int, type: Int): Int {
        // Digits outside 0..9 leave resId at 0; splitDigits only yields 0..9. Any type other than
        // 1, 2 or 4 uses the common set.
        var resId = 0
        when (type) {
            1 -> when (digit) {
                0 -> resId = DrawableIds.plat0
                1 -> resId = DrawableIds.plat1
                2 -> resId = DrawableIds.plat2
                3 -> resId = DrawableIds.plat3
                4 -> resId = DrawableIds.plat4
                5 -> resId = DrawableIds.plat5
                6 -> resId = DrawableIds.plat6
                7 -> resId = DrawableIds.plat7
                8 -> resId = DrawableIds.plat8
                9 -> resId = DrawableIds.plat9
            }
            2 -> when (digit) {
                0 -> resId = DrawableIds.lol0
                1 -> resId = DrawableIds.lol1
                2 -> resId = DrawableIds.lol2
                3 -> resId = DrawableIds.lol3
                4 -> resId = DrawableIds.lol4
                5 -> resId = DrawableIds.lol5
                6 -> resId = DrawableIds.lol6
                7 -> resId = DrawableIds.lol7
                8 -> resId = DrawableIds.lol8
                9 -> resId = DrawableIds.lol9
            }
            4 -> when (digit) {
                0 -> resId = DrawableIds.yd0
                1 -> resId = DrawableIds.yd1
                2 -> resId = DrawableIds.yd2
                3 -> resId = DrawableIds.yd3
                4 -> resId = DrawableIds.yd4
                5 -> resId = DrawableIds.yd5
                6 -> resId = DrawableIds.yd6
                7 -> resId = DrawableIds.yd7
                8 -> resId = DrawableIds.yd8
                9 -> resId = DrawableIds.yd9
            }
            else -> when (digit) {
                0 -> resId = DrawableIds.comn0
                1 -> resId = DrawableIds.comn1
                2 -> resId = DrawableIds.comn2
                3 -> resId = DrawableIds.comn3
                4 -> resId = DrawableIds.comn4
                5 -> resId = DrawableIds.comn5
                6 -> resId = DrawableIds.comn6
                7 -> resId = DrawableIds.comn7
                8 -> resId = DrawableIds.comn8
                9 -> resId = DrawableIds.comn9
            }
        }
        return resId
    }

    private fun loadImage(url: String?) {
        // Skips loading for a destroyed Activity; other context types are not checked.
        if (context is Activity && (context as Activity).isDestroyed) {
            return
        }
        // The size requested is tagBaseWidth by tagHeight, the coordinates the nine-patch divs
        // built from tagHeight and marginLeft are taken in.
        RequestManager.with(context)
                .asBitmap()
                .load(url ?: "")
                .override(tagBaseWidth, tagHeight)
                .into(this@IdentityTag, object : RequestManager.RequestListener<String, Bitmap?> {
                    override fun onResourceReady(resource: Bitmap?, type: String?) {
                        // A null result or a failed load hides the whole view; success makes it
                        // visible again.
                        if (resource == null) {
                            visibility = View.GONE
                            return
                        }
                        visibility = View.VISIBLE
                        val drawable: Drawable
                        // tagBitmap and marginLeft are read when the callback runs, so they
                        // reflect the latest showIdentityDetail call.
                        if (tagBitmap != null) {
                            drawable = if (mCurveTag) {
                                BitmapDrawable(resources, resource)
                            } else {
                                // The stretch column at marginLeft and the middle row let the
                                // background widen to tagWidth at the digit position.
                                val chunk = buildNinePatchChunk(tagHeight, marginLeft)
                                NinePatchDrawable(resources, resource, chunk.toBytes(), chunk.padding, null)
                            }
                            imageView.setImageBitmap(tagBitmap)
                        } else {
                            drawable = BitmapDrawable(resources, resource)
                        }
                        background = drawable
                        // Fires only after the background is set, never on failure.
                        imageLoaderCallback?.onImageLoaded(this@IdentityTag)
                    }

                    override fun onException(t: Exception?, type: String?) {
                        visibility = View.GONE
                    }
                })
    }

    /**
     * 拼凑多张复合图
     */
    private fun mergeBitmaps(bitmaps: ArrayList<Bitmap>): Bitmap? {
        // Lays bitmaps side by side, top-aligned: width is the sum, height the tallest, e.g.
        // widths 12 and 15 give a 27-wide canvas with the second at x=12.
        var width = 0
        var height = 0
        for (bitmap in bitmaps) {
            width += bitmap.width
            height = Math.max(bitmap.height, height)
        }
        // An empty list gives zero size and null.
        if (width == 0 || height == 0) {
            return null
        }
        val mergeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mergeBitmap)
        var left = 0f
        for (i in bitmaps.indices) {
            val bitmap = bitmaps[i]
            if (i == 0) {
                left = 0f
            } else {
                val preBitmap = bitmaps[i - 1]
                left += preBitmap.width.toFloat()
            }
            canvas.drawBitmap(bitmap, left, 0f, null)
        }
        return mergeBitmap
    }

    /**
     * 将段位数字转换为一张拼接图Bitmap
     */
    private fun composeResourceBitmap(levelList: List<Int>, levelType: Int): Bitmap? {
        val bitmapList = ArrayList<Bitmap>()
        for (level in levelList) {
            // Each digit is decoded into its own bitmap in list order, so the strip reads left to
            // right.
            bitmapList.add(BitmapFactory.decodeResource(resources, getBadgeResId(level, levelType)))
        }
        return mergeBitmaps(bitmapList)
    }

    /**
     * 将一个整数拆分成「个/十/百/千/万」list 存储
     */
    private fun splitDigits(number: Int): List<Int> {
        val digits: MutableList<Int> = ArrayList<Int>()
        // 段位值不合法单独处理
        if (number < 0) {
            return digits
        }
        if (number == 0) {
            digits.add(0)
            return digits
        }
        var _number = number
        while (_number > 0) {
            // Digits come out lowest first, e.g. 305 gives 5, 0, 3, which the reverse below turns
            // into 3, 0, 5.
            digits.add(_number % 10)
            _number /= 10
        }
        // 按从高位到低位排列
        digits.reverse()
        return digits
    }

    /**
     * 等比例换算（height x = （source x height） / source y）
     */
    private fun scaleValue(origin: Int, sourceX: Int, sourceY: Int): Int {
        // Float math then rounding keeps the aspect ratio; sourceY must be nonzero.
        return Math.round(origin * 1.0f * sourceX / sourceY)
    }

    /**
     * 绘制9-Patch
     *
     * @param height 最终高度（纵向拉伸位置取其一半）
     * @param offset 拉伸开始坐标
     * @return 9-Patch 资源的chunk数据
     */
    private fun buildNinePatchChunk(height: Int, offset: Int): NinePatchChunk {
        // One stretchable column and one stretchable row, each one pixel wide, e.g. height 40 and
        // offset 73 give x 73..74 and y 20..21.
        val xDivs = intArrayOf(offset, offset + 1)
        val yDivs = intArrayOf(height / 2, height / 2 + 1)

        // 头部 4 + 7 * 4，divs 2 * 4 + 2 * 4，颜色 9 * 4
        val buffer = ByteBuffer.allocate(xDivs.size * 4 + yDivs.size * 4 + 36 + 32).order(ByteOrder.nativeOrder())
        buffer.put(1.toByte())
        buffer.put(xDivs.size.toByte())
        buffer.put(yDivs.size.toByte())
        // Region count is (2+1)*(2+1)=9, matching the nine color entries written below.
        buffer.put(((xDivs.size + 1) * (yDivs.size + 1)).toByte())

        for (i in 0..6) {
            // These seven header ints, padding included, are all zero.
            buffer.putInt(0)
        }

        for (i in xDivs.indices) {
            buffer.putInt(xDivs[i])
        }
        for (i in yDivs.indices) {
            buffer.putInt(yDivs[i])
        }
        for (i in 0..8) {
            buffer.putInt(1)
        }
        // loadImage passes the resulting chunk's bytes and padding to NinePatchDrawable.
        return NinePatchChunk.deserialize(buffer.array())
    }
}
