/*
 * Holds everything needed to draw one bullet comment: its id, text, colours, timing and layout
 * metrics, and decoration such as icon, background, border, indents and corner radius. The
 * decoration properties have private setters and are written only through the set* methods, which
 * turn Int pixel values into Float. The secondary constructor copies a few shared fields from a
 * base danmaku. hashCode is built from danmakuId alone.
 */
package com.tencent.wegame.player.bullet.model

import com.tencent.wegame.videoplayer.common.danmaku.BaseDanmakuData

class GeneralDanmakuData : BaseDanmakuData {

    var danmakuId: Long = 0

    var text: String? = null

    var colorInfo: String? = null

    var flag: Int = 0

    /**
     * Any non-zero flag counts, so flag = 2 gives true just as flag = 1 does.
     */
    val isFlag: Boolean
        get() = flag != 0

    var mode: Int = 0

    var style: Int = 0

    var extraInfo: String? = null

    var rank: Int = 0

    var label: String? = null

    var adapter: BulletBase? = null

    var duration: Int = 0

    var lineIndex: Int = 0

    var priority: Int = 0

    var level: Int = 0

    var scale = 1.0f

    var alpha = 0

    var status: Int = 0

    /**
     * Url of the round icon drawn before the text (the sender's avatar).
     */
    var header: String? = null
        private set

    /**
     * Image drawn behind the text; "color://#aarrggbb" gives a plain colour.
     */
    var imageUrl: String? = null
        private set

    var description: String? = null

    var secondaryText: String? = null

    var borderWidth: Float = 0f
        private set

    /**
     * Colour of the border line.
     */
    var iconColor: Int = 0
        private set

    var leftIndent: Float = 0f
        private set

    var rightIndent: Float = 0f
        private set

    /**
     * Shape of the icon before the text (1 is round).
     */
    var styleType: Int = 0
        private set

    /**
     * Shape of the background image (1 is rounded by cornerRadius).
     */
    var anchor: Int = 0
        private set

    var cornerRadius: Float = 0f
        private set

    var leftIconRes: Int = 0
        private set

    var lineCount: Int = 0

    var maxLines: Int = 0

    var padding: Float = 0f

    var spacingAfter: Float = 0f

    var widthRatio: Float = 1f

    /**
     * Flagged (highlighted) bullets can be picked out with a hot background.
     */
    val isSelectable: Boolean
        get() = isFlag

    /**
     * Alias of adapter rather than a copy, so it always reflects the current adapter value.
     */
    val baseStyle: BulletBase?
        get() = adapter

    fun setLeftIconUrl(url: String?) {
        header = url
    }

    fun setLeftIconRes(res: Int) {
        leftIconRes = res
    }

    fun setBackground(background: String?) {
        imageUrl = background
    }

    /**
     * Widens the Int to Float, so 3 becomes 3.0f; the same conversion applies in setLeftPadding,
     * setRightPadding and setRadius.
     */
    fun setBorderWidth(width: Int) {
        borderWidth = width.toFloat()
    }

    fun setBorderColor(color: Int) {
        iconColor = color
    }

    fun setLeftPadding(padding: Int) {
        leftIndent = padding.toFloat()
    }

    fun setRightPadding(padding: Int) {
        rightIndent = padding.toFloat()
    }

    fun setIconType(type: Int) {
        styleType = type
    }

    fun setRadius(radius: Int) {
        cornerRadius = radius.toFloat()
    }

    fun setRadiusType(type: Int) {
        anchor = type
    }

    /**
     * Copies only textColor, msgContext and isSendBySelf; danmakuId, text and every field declared
     * here keep their defaults.
     */
    constructor(baseDanmakuData: BaseDanmakuData) : this() {
        this.textColor = baseDanmakuData.textColor
        this.msgContext = baseDanmakuData.msgContext
        this.isSendBySelf = baseDanmakuData.isSendBySelf
    }

    constructor()

    /**
     * Keeps only the low 32 bits of the id, so ids 1 and 4294967297 both hash to 1.
     */
    override fun hashCode(): Int = danmakuId.toInt()

    /**
     * Prints msgContext rather than text, and prints the adapter's label under mColorInfo, or an
     * empty string when adapter is null.
     */
    override fun toString(): String {
        return ("GeneralData{"
                + "mId='" + danmakuId + "'"
                + "mText='" + msgContext + "'"
                + "mColorInfo='" + (adapter?.label ?: "") + "'"
                + "}")
    }

}
