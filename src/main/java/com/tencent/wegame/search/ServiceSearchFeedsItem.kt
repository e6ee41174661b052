/*
 * Holds a feeds search record as received, and TranlateItem turns it into a SearchFeedsItemInfo.
 * The conversion adds a scheme to image paths that start with a slash. It also turns the send date
 * into relative text measured against svrtime, not the device clock. getVedioID returns an id
 * chosen by feed type.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.main.feeds.FeedItemType as FeedType
import java.text.ParseException
import java.text.SimpleDateFormat

@Keep
class ServiceSearchFeedsItem
{
    var source = 0
    var type = 0
    var sid = ""
    var iid = ""
    var bg_icon = ""
    var title = ""
    var feeds_data = FeedsData()
    var svrtime = 0L  //后台时间
    var ext_data = ""  //扩展信息

    fun TranlateItem(): SearchFeedsItemInfo
    {
        var item = SearchFeedsItemInfo()
        item.feed_image = bg_icon
        // A bg_icon such as //host/path gets https: prepended, while a lone '/' is left as it is.
        if (item.feed_image.length > 1 && item.feed_image.get(0) == '/')
        {
            item.feed_image = "https:" + item.feed_image
        }
        item.feed_name = title
        // svrtime is in seconds, and multiplying by 1000 gives milliseconds to match the parsed
        // date.
        item.feed_time = formatDateYMD(feeds_data.send_date, svrtime * 1000)
        item.feed_reply = feeds_data.in_repl_num
        item.jump_type = this.type
        item.item_raw = this
        return item
    }

    fun formatDateYMD(time: String, parent_time: Long): String
    {
        var date: Long
        var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try
        {
            // A blank or malformed send_date throws and falls back to 0, which then shows as a
            // full date near the epoch.
            date = sdf.parse(time).time
        } catch (e: ParseException)
        {
            e.printStackTrace()
            date = 0
        }
        return formatTime(date, parent_time)
    }

    internal fun formatTime(yourTime: Long, parent_time: Long): String
    {
        val buf = StringBuffer()
        // Gap in whole seconds. A send time later than svrtime gives a negative diff and so the
        // right_now_txt string. Example: a 3700 s gap gives 1 plus the hours suffix, and 59 s
        // gives right_now_txt.
        val diff = (parent_time - yourTime) / 1000
        if (diff < 60)
        {
            buf.append(ResourceUtils.getString(R.string.right_now_txt))
        } else if (diff < 60 * 60)
        {
            buf.append(diff / 60).append("分钟前")
        } else if (diff in (60 * 60)..(24 * 60 * 60 - 1))
        {
            buf.append(diff / (60 * 60)).append("小时前")
        } else
        {
            // Past one day, only month and day are shown when both times fall in the same year;
            // otherwise the full date is shown.
            val nowDf = SimpleDateFormat("yyyy")
            val you = nowDf.format(parent_time)
            val now = nowDf.format(yourTime)
            if (you == now)
            {
                val df = SimpleDateFormat("MM-dd")
                buf.append(df.format(yourTime))
            } else
            {
                var df = SimpleDateFormat("yyyy-MM-dd")
                buf.append(df.format(yourTime))
            }
        }
        return buf.toString()
    }

    fun getVedioID(): String
    {
        // Video feeds take the vid parsed from ext_data, and every other type uses sid.
        if (this.type == FeedType.VIDEO.value)
        {
            var mediaExt = parseVideoExt(ext_data)
            return mediaExt.vid
        }
        return sid
    }
}
