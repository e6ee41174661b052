/*
 * Converts arrays of AdVideoItem from the ad SDK into the forms the player uses: a CLIPMP4
 * clip-list XML, lists of AdItem2 holding a url and a duration, and a playinfo XML for items that
 * are not cached. parsePlayInfo reads playinfo elements from an XML string into AdPlayUrl entries.
 * In each entry, index names a position in an AdVideoItem array. The two-argument toPlayItems and
 * buildClipXml overloads use those entries to prefer a local url over an item's first remote url.
 * applyAdConfig copies per-cid settings from ConfigUpdater into the AppAdConfig singleton, and
 * getMid keeps the device id in a static field.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.utility.AdSetting;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import analytics.stat.Config;

public class AdItemUtils
{
    /**
     * Device id shared by every caller in the process. getMid fills it lazily and keeps it once it
     * is non-empty.
     */
    private static String mid;

    /**
     * Writes one CLIPINFO per item, in array order, using only the first url of each item. That
     * url must be non-empty, or buildUrlXml throws. The duration is multiplied by 1000, so an item
     * of duration 15 gives <DURATION>15000</DURATION>. An empty array gives an empty CLIPSINFO
     * element.
     */
    public static String buildClipXml(AdVideoItem[] adVideoItems)
    {
        String clipXml = "";
        clipXml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
        clipXml += "<CLIPMP4>\n";
        clipXml += "<ADURL>1</ADURL>\n";
        clipXml += "<CLIPSINFO>\n";
        for (int i = 0; i < adVideoItems.length; i++)
        {
            clipXml += "<CLIPINFO>\n";
            clipXml += buildUrlXml(adVideoItems[i].getUrlList().get(0));
            clipXml += "<DURATION>";
            clipXml += (adVideoItems[i].getDuration() * 1000);
            clipXml += "</DURATION>\n";
            clipXml += "</CLIPINFO>\n";
        }
        clipXml += "</CLIPSINFO>\n";
        clipXml += "</CLIPMP4>\n";

        return clipXml;
    }

    /**
     * Maps each item to an AdItem2 with its first url and its duration, keeping array order. An
     * empty first url aborts the whole call with an Exception naming the index. rethrowUnchecked
     * lets that checked exception reach callers even though no throws clause declares it.
     */
    public static ArrayList<AdItem2> toPlayItems(AdVideoItem[] adVideoItems)
    {
        try
        {
            ArrayList<AdItem2> ret = new ArrayList();
            for (int i = 0; i < adVideoItems.length; i++)
            {
                if (TextUtils.isEmpty(adVideoItems[i].getUrlList().get(0))) {
                    throw new Exception("PackUrlForSinglePlay url is null, index: " + i);
                }
                AdItem2 item = new AdItem2();
                item.setUrl(adVideoItems[i].getUrlList().get(0));
                item.setDuration(adVideoItems[i].getDuration());

                ret.add(item);
            }
            return ret;
        }
        catch (Throwable throwable)
        {
            // rethrowUnchecked never returns normally. The outer throw only tells the compiler
            // that this branch ends, so no return value is needed after the catch.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Writes one playinfo per item whose isCache() is false; cached items are skipped. The index
     * element still holds the item's position in the full array, so for the items [cached, not
     * cached] the single playinfo has index 1. Only the urls are HTML-encoded; vid, definition,
     * save path and the numeric fields are written as they are. dltype is 6 for every entry.
     */
    public static String buildPlayInfoXml(AdVideoItem[] adVideoItems)
    {
        String clipXml = "";
        clipXml += "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n";
        clipXml += "<root>\n";
        for (int i = 0; i < adVideoItems.length; i++)
        {
            if (!adVideoItems[i].isCache()) {
                clipXml += "<playinfo>\n";
                clipXml += "<index>\n";
                clipXml += Integer.toString(i);
                clipXml += "</index>\n";
                clipXml += "<vid>\n";
                clipXml += adVideoItems[i].getVid();
                clipXml += "</vid>\n";
                clipXml += "<dltype>\n";
                clipXml += "6";
                clipXml += "</dltype>\n";
                clipXml += "<format>\n";
                clipXml += adVideoItems[i].getDefinition();
                clipXml += "</format>\n";
                clipXml += "<url>\n";
                // Every url of the item becomes its own address element, in list order.
                for (String url : adVideoItems[i].getUrlList())
                {
                    clipXml += "<address>\n";
                    clipXml += TextUtils.htmlEncode(url);
                    clipXml += "</address>\n";
                }
                clipXml += "</url>\n";
                clipXml += "<savepath>\n";
                clipXml += adVideoItems[i].getSavePath();
                clipXml += "</savepath>\n";
                clipXml += "<formatid>\n";
                clipXml += adVideoItems[i].getCodeFormat();
                clipXml += "</formatid>\n";
                clipXml += "<filesize>";
                clipXml += adVideoItems[i].getFileSize();
                clipXml += "</filesize>\n";
                clipXml += "<bitrate>";
                clipXml += adVideoItems[i].getCodeRate();
                clipXml += "</bitrate>\n";
                clipXml += "</playinfo>\n";
            }
        }
        clipXml += "</root>\n";

        return clipXml;
    }

    /**
     * For each item, uses the local url of the first AdPlayUrl whose index equals the item's
     * position, or else the item's first remote url; the duration always comes from the item.
     * Example: with three items and one entry of index 2, items 0 and 1 keep their remote urls and
     * item 2 gets the local url. Entries with an index outside the array never match. A null list
     * means every item keeps its remote url. Unlike the one-argument overload, no url is checked
     * for emptiness here.
     */
    public static ArrayList<AdItem2> toPlayItems(AdVideoItem[] adVideoItems, ArrayList<AdPlayUrl> urls)
    {
        ArrayList<AdItem2> ret = new ArrayList();
        for (int i = 0; i < adVideoItems.length; i++)
        {
            boolean foundLocalUrl = false;
            if (urls != null)
            {
                for (AdPlayUrl url : urls) {
                    if (i == url.getIndex())
                    {
                        AdItem2 item = new AdItem2();
                        item.setUrl(url.getLocalUrl());
                        item.setDuration(adVideoItems[i].getDuration());

                        ret.add(item);

                        foundLocalUrl = true;
                        // Stops at the first match, so any later entry with the same index is
                        // ignored.
                        break;
                    }
                }
            }
            if (!foundLocalUrl)
            {
                AdItem2 item = new AdItem2();
                item.setUrl(adVideoItems[i].getUrlList().get(0));
                item.setDuration(adVideoItems[i].getDuration());

                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * Chooses urls the same way as the two-argument toPlayItems, but writes CLIPINFO elements. A
     * chosen local url also passes through buildUrlXml, so it must be non-empty and is split at
     * '&' like a remote one.
     */
    public static String buildClipXml(AdVideoItem[] adVideoItems, ArrayList<AdPlayUrl> urls)
    {
        String clipXml = "";
        clipXml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
        clipXml += "<CLIPMP4>\n";
        clipXml += "<ADURL>1</ADURL>\n";
        clipXml += "<CLIPSINFO>\n";

        for (int i = 0; i < adVideoItems.length; i++)
        {
            boolean foundLocalUrl = false;
            if (urls != null) {
                for (AdPlayUrl url : urls) {
                    if (i == url.getIndex())
                    {
                        clipXml += "<CLIPINFO>\n";
                        clipXml += buildUrlXml(url.getLocalUrl());
                        clipXml += "<DURATION>";
                        clipXml += (adVideoItems[i].getDuration() * 1000);
                        clipXml += "</DURATION>\n";
                        clipXml += "</CLIPINFO>\n";

                        foundLocalUrl = true;
                        break;
                    }
                }
            }
            if (!foundLocalUrl)
            {
                clipXml += "<CLIPINFO>\n";
                clipXml += buildUrlXml(adVideoItems[i].getUrlList().get(0));
                clipXml += "<DURATION>";
                clipXml += (adVideoItems[i].getDuration() * 1000);
                clipXml += "</DURATION>\n";
                clipXml += "</CLIPINFO>\n";
            }
        }
        clipXml += "</CLIPSINFO>\n";
        clipXml += "</CLIPMP4>\n";

        return clipXml;
    }

    /**
     * Splits url at every '&'. The first part becomes the URL element and each later part becomes
     * a CLIPPARAM element, in order. For "a&b=1&c=2" this gives <URL>a</URL>, then
     * <CLIPPARAM>b=1</CLIPPARAM> and <CLIPPARAM>c=2</CLIPPARAM>. A null or empty url throws, and
     * so does an empty part, as in "a&&b" or "&a". String.split drops trailing empty strings, so
     * "a&" yields only the URL element.
     */
    private static String buildUrlXml(String url)
    {
        try
        {
            String playXml = "";

            if (TextUtils.isEmpty(url)) {
                throw new Exception("parseURL url is NULL");
            }
            String[] stringarray = url.split("&");
            if (stringarray == null)
            {
                TVKLog.error("MediaPlayerMgr", "stringarray not contain&, : " + url);
                return "";
            }
            for (int i = 0; i < stringarray.length; i++)
            {
                if (TextUtils.isEmpty(stringarray[i])) {
                    throw new Exception("url is invalid, url: " + url);
                }
                if (i == 0)
                {
                    playXml += "<URL>";
                    playXml += stringarray[i];
                    playXml += "</URL>\n";
                }
                else
                {
                    playXml += "<CLIPPARAM>";
                    playXml += stringarray[i];
                    playXml += "</CLIPPARAM>\n";
                }
            }
            return playXml;
        }
        catch (Throwable throwable)
        {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T
    {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged,
        // whether checked or not. The RuntimeException return type only lets callers write throw
        // in front of the call.
        throw (T) throwable;
    }

    /**
     * Returns one AdPlayUrl per playinfo element anywhere in the document, in document order. Only
     * direct children named localurl, dataid and index are read, matched ignoring case; any other
     * child is skipped. The index text goes to MapUtils.parseInt with 0 as the fallback. Parse and
     * DOM errors are logged and the list built so far is returned, so a string that fails to parse
     * gives an empty list instead of an exception.
     */
    public static ArrayList<AdPlayUrl> parsePlayInfo(String xml)
    {
        ArrayList<AdPlayUrl> urls = new ArrayList();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Keeps entity references as reference nodes instead of replacing them with their text.
        factory.setExpandEntityReferences(false);
        try
        {
            // Reject DOCTYPE declarations so that no external entity is resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException ignored)
        {
            // The parser does not support this feature
        }
        try
        {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(xml)));
            NodeList nodes = doc.getElementsByTagName("playinfo");
            for (int i = 0; i < nodes.getLength(); i++)
            {
                AdPlayUrl url = new AdPlayUrl();
                Node parentNode = nodes.item(i);
                NodeList childnodes = parentNode.getChildNodes();
                for (int j = 0; j < childnodes.getLength(); j++) {
                    // getTextContent joins the text of all descendants and keeps any whitespace as
                    // it appears in the source.
                    if (childnodes.item(j).getNodeName().equalsIgnoreCase("localurl")) {
                        url.setLocalUrl(childnodes.item(j).getTextContent());
                    } else if (childnodes.item(j).getNodeName().equalsIgnoreCase("dataid")) {
                        url.setDataId(childnodes.item(j).getTextContent());
                    } else if (childnodes.item(j).getNodeName().equalsIgnoreCase("index")) {
                        url.setIndex(MapUtils.parseInt(childnodes.item(j).getTextContent(), 0));
                    }
                }
                // Added even when none of the three children appeared, so the list holds exactly
                // one entry per playinfo element.
                urls.add(url);
            }
        }
        catch (DOMException e)
        {
            TVKLog.error("MediaPlayerMgr", "parseDwXml, DOMException");
            TVKLog.printException("MediaPlayerMgr", e);
        }
        catch (ParserConfigurationException e)
        {
            TVKLog.error("MediaPlayerMgr", "parseDwXml, ParserConfigurationException");
            TVKLog.printException("MediaPlayerMgr", e);
        }
        catch (SAXException e)
        {
            TVKLog.error("MediaPlayerMgr", "parseDwXml, SAXException");
            TVKLog.printException("MediaPlayerMgr", e);
        }
        catch (IOException e)
        {
            TVKLog.error("MediaPlayerMgr", "parseDwXml, IOException");
            TVKLog.printException("MediaPlayerMgr", e);
        }
        return urls;
    }

    /**
     * One parsed playinfo entry. index stays 0 when the element had no index child, so such an
     * entry matches the first AdVideoItem.
     */
    public static class AdPlayUrl
    {
        private String localUrl;
        private String dataId;
        private int index;

        public String getLocalUrl()
        {
            return this.localUrl;
        }

        public String getDataId()
        {
            return this.dataId;
        }

        public int getIndex()
        {
            return this.index;
        }

        public void setLocalUrl(String mUrl)
        {
            this.localUrl = mUrl;
        }

        public void setDataId(String mdata)
        {
            this.dataId = mdata;
        }

        public void setIndex(int mindex)
        {
            this.index = mindex;
        }
    }

    /**
     * Writes the settings for cid into the process-wide AppAdConfig singleton, so each call
     * overwrites the values set by the previous one. A null cid is looked up as "". A negative
     * daily frequency or per-video amount is passed as -99, while zero and positive values pass
     * through unchanged. playType 3 selects the offline request timeout and any other value the
     * normal one. When TVKSDKMgr debug is on, ad SDK logging is enabled; nothing here turns it off
     * again.
     */
    public static void applyAdConfig(String cid, int playType)
    {
        AppAdConfig adConfig = AppAdConfig.getInstance();
        if (TVKSDKMgr.isDebugEnable())
        {
            TVKLog.info("MediaPlayerMgr", "setAdConfig, debug ad");
            AdSetting.enableAdLog(true);
        }
        TVKMediaPlayerConfig.AdConfig config = ConfigUpdater.getAdConfig(cid == null ? "" : cid);
        int maxOprNum = config.ad_times_one_day;
        if (maxOprNum >= 0) {
            adConfig.setMaxAdFrequencyPerDay(maxOprNum);
        } else {
            adConfig.setMaxAdFrequencyPerDay(-99);
        }
        int maxAmount = config.num_of_ad_for_one_video;
        if (maxAmount >= 0) {
            adConfig.setMaxAdAmount(maxAmount);
        } else {
            adConfig.setMaxAdAmount(-99);
        }
        adConfig.setChid(PlayerBaseInfo.getChid());
        adConfig.setSkipAdText(config.skip_ad_text);
        adConfig.setEnableAdForCacheVideo(config.offline_video_use_ad);
        if (playType == 3) {
            adConfig.setAdRequestTimeout(config.offline_get_ad_timeout);
        } else {
            adConfig.setAdRequestTimeout(config.get_ad_timeout);
        }
        adConfig.setMinAdInterval(config.min_interval_ad);
        adConfig.setMaxSameAdInterval(config.min_interval_thesame_ad);
        adConfig.setSkipAdThreshold(config.min_videosize_for_show_skip_button);
        adConfig.setIsShowAdDetailButton(config.is_show_ad_detail);
        adConfig.setAdDetailShowTime(config.show_ad_detail_time);
        adConfig.setOpenLandingPageWay(config.show_ad_mode);
        adConfig.setMinVideoDurationForAd(config.min_videosize_for_play_ad);
        adConfig.setSupportFullscreenClick(config.full_screen_can_click);
        adConfig.setUseMma(config.is_use_mma);

        // url_list_type 0 marks url_list as a whitelist; any other value passes false.
        boolean isWitheList = true;
        if (0 != config.url_list_type) {
            isWitheList = false;
        }
        adConfig.setInterceptList(config.url_list, isWitheList);
        adConfig.setEnableWarnerHaveAd(config.isSpecielDealForSkipWarner);
        adConfig.setAppUI(config.show_return, config.show_countdown, config.show_skip, config.show_outputmute, config.show_detail, config.show_fullscreen);
        adConfig.setUseFullScreenClick(config.use_fullscreen_click_detail);
    }

    /**
     * Delegates with the video info's cid and play type; itemInfoBean must not be null.
     */
    public static void applyAdConfig(TVKPlayerVideoInfo itemInfoBean)
    {
        applyAdConfig(itemInfoBean.getCid(), itemInfoBean.getPlayType());
    }

    /**
     * Returns the cached id, calling Config.getDeviceId only while the cache is null or empty. If
     * that call throws, the exception is logged and the old value, possibly null, is returned, so
     * the lookup is tried again on the next call.
     */
    public static String getMid(Context context)
    {
        if (!TextUtils.isEmpty(mid)) {
            return mid;
        }
        try
        {
            mid = Config.getDeviceId(context);
        }
        catch (Throwable e)
        {
            TVKLog.printException("MediaPlayerMgr", e);
        }
        return mid;
    }
}
