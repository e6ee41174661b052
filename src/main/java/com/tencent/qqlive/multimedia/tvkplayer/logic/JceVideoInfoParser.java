/*
 * Copies the fields of a received PackageData record into a TVKVideoInfo and logs what it read.
 * Each public parse method fills one group of properties: common fields, clip sections with the
 * play URL, logos and subtitles, or definitions. parseSections adds the sections and stores the
 * clip URL array on vodInfo. It then calls buildClipXml, which reads both back from vodInfo, so
 * setClipUrls must come before that call. The class keeps no state of its own and works only on
 * the vodInfo it is given.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.TVKLogo;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import java.util.ArrayList;

import jce.struct.Message2;
import jce.struct.OrderInfo;
import jce.struct.PackageData;

/**
 * JCE视频信息转换为TVKVideoInfo
 */
public class JceVideoInfoParser 
{

	/**
	 * Does nothing when taskList is null or empty. For each entry, weight becomes the section
	 * duration, body the key id and timestamp, narrowed to int, the file size.
	 */
	public static void parseSections(TVKVideoInfo vodInfo, PackageData mediaInfo)
	{
		if (mediaInfo.taskList != null && mediaInfo.taskList.size() > 0) {
			// One slot per entry, at the same index as its section; a slot stays null when that
			// entry has no replies.
			String[] firstClipUrl = new String[mediaInfo.taskList.size()];
			String sectionLog = "";
			for (int i = 0; i < mediaInfo.taskList.size(); i++) {
				Message2 _message = mediaInfo.taskList.get(i);
				TVKVideoInfo.Section section = new TVKVideoInfo.Section();
				section.setDuration(_message.weight);
				section.setKeyId(_message.body);
				section.setFileSize((int)_message.timestamp);
				vodInfo.addSection(section);
				if (_message.replies != null && _message.replies.size() > 0)
					firstClipUrl[i] = _message.replies.get(0).author;
				if (i == 0) {
					getBackupUrls(vodInfo, _message);
				}
				sectionLog += "::duration = " + _message.weight
						+"::keyid=" + _message.body
						+ "::filesize=" + _message.timestamp
						+"::first clip="+firstClipUrl[i];
			}
			// Must be stored before buildClipXml, which reads this array back from vodInfo by
			// section index.
			vodInfo.setClipUrls(firstClipUrl);
			// With two or more sections the play URL is a clip XML document; with a single section
			// it is that section's clip URL.
			String url = buildClipXml(vodInfo);
			vodInfo.setPlayUrl(url);
			TVKLog.info("MediaPlayerMgr[TVKVinfoJceParser.java]", "jce deal url:" + sectionLog);
		}
	}

	/**
	 * Assumes mediaInfo.detail is non-null; header may be null, and then the WAN IP is set to the
	 * empty string.
	 */
	public static void parseCommonInfo(TVKVideoInfo vodInfo, PackageData mediaInfo)
	{
		vodInfo.setVid(mediaInfo.detail.username);
		vodInfo.setTitle(mediaInfo.detail.salt);
		vodInfo.setIfTag(mediaInfo.detail.group);
		vodInfo.setActionUrl(mediaInfo.detail.token);
		// limit 1 gives download type 4 when accountLevel exceeds 1 and 1 otherwise; 3 or 8 give
		// 3; any other value leaves the download type unchanged.
		int uLimit = mediaInfo.detail.limit;
		if (uLimit == 1) {
			if (mediaInfo.detail.accountLevel > 1)
				vodInfo.setDownloadType(4);
			else
				vodInfo.setDownloadType(1);
		}
		else if (uLimit == 3 || uLimit == 8) {
			vodInfo.setDownloadType(3);
		}
		vodInfo.setStartPos(mediaInfo.detail.quota);
		vodInfo.setEndPos(mediaInfo.detail.used);
		vodInfo.setPrePlayTime(mediaInfo.detail.endTime);
		vodInfo.setPayCh(mediaInfo.detail.startTime);
		vodInfo.setMediaVideoState(mediaInfo.detail.channelId);
		// startTime also feeds setPayCh and setLimit; here it picks st, 0 giving 2 and any other
		// value 8.
		if (mediaInfo.detail.startTime == 0)
			vodInfo.setSt(2);
		else {
			vodInfo.setSt(8);
		}
		vodInfo.setLimit(mediaInfo.detail.startTime);
		vodInfo.setStatus(mediaInfo.detail.userId);
		vodInfo.setDrmKey(mediaInfo.detail.osVersion);
		vodInfo.setLnk(mediaInfo.detail.passwordHash);
		String taskRecord = mediaInfo.header == null ? "" : mediaInfo.header.description;
		vodInfo.setWanIP(taskRecord);
		vodInfo.setPictureList(mediaInfo.itemList);
		vodInfo.setPLType(3);
		vodInfo.setDuration((int) mediaInfo.detail.ratio);
		TVKLog.info("MediaPlayerMgr[TVKVinfoJceParser.java]", "jce common info:vid=" + mediaInfo.detail.username
				 + "::title=" + mediaInfo.detail.salt
				 + "::iftag=" + mediaInfo.detail.group
				 + "::actionurl=" + mediaInfo.detail.token
				 + "::containertype=" + mediaInfo.detail.limit
				 + "::clipnum=" + mediaInfo.detail.accountLevel
				 + "::head=" + mediaInfo.detail.quota
				 + "::tail=" + mediaInfo.detail.used
				 + "::preview=" + mediaInfo.detail.endTime
				 + "::limit=" + mediaInfo.detail.startTime
				 + "::mediastate=" + mediaInfo.detail.channelId
				 + "::status=" + mediaInfo.detail.userId
				 + "::drmkey=" + mediaInfo.detail.osVersion
				 + "::link=" + mediaInfo.detail.passwordHash
				 + "::userip=" + taskRecord
				 + "::piclist=" + mediaInfo.itemList
				 + "::duration=" + mediaInfo.detail.ratio);
	}

	/**
	 * Null or empty lists are skipped independently of each other. A rewardList entry becomes a
	 * visible logo: endTime, repeatMode, priority, state and slot become x, y, width, height and
	 * alpha, title the md5 and content the URL.
	 */
	public static void parseLogoAndSubtitles(TVKVideoInfo vodInfo, PackageData mediaInfo)
	{
		if (mediaInfo.rewardList != null && mediaInfo.rewardList.size() > 0) {
			StringBuilder logoLog = new StringBuilder();
			logoLog.append("logo::");
			for (int i = 0; i < mediaInfo.rewardList.size(); i++) {
				TVKLogo logo = new TVKLogo();
				logo.setX(mediaInfo.rewardList.get(i).endTime);
				logo.setY(mediaInfo.rewardList.get(i).repeatMode);
				logo.setWidth(mediaInfo.rewardList.get(i).priority);
				logo.setHeight(mediaInfo.rewardList.get(i).state);
				logo.setAlpha(mediaInfo.rewardList.get(i).slot);
				logo.setMd5(mediaInfo.rewardList.get(i).title);
				logo.setUrl(mediaInfo.rewardList.get(i).content);
				logo.setShow(true);
				vodInfo.addLogo(logo);
				// Logo log entries are numbered from 1.
				logoLog.append(String.valueOf(i + 1))
						.append("x=")
						.append(mediaInfo.rewardList.get(i).endTime)
						.append("::y=")
						.append(mediaInfo.rewardList.get(i).repeatMode)
						.append("::w=")
						.append(mediaInfo.rewardList.get(i).priority)
						.append("::h=")
						.append(mediaInfo.rewardList.get(i).state)
						.append("::a=")
						.append(mediaInfo.rewardList.get(i).slot)
						.append("::filemd5=")
						.append(mediaInfo.rewardList.get(i).title)
						.append("::url=")
						.append(mediaInfo.rewardList.get(i).content);
			}
			TVKLog.info("MediaPlayerMgr[TVKVinfoJceParser.java]", "jce logo url:" + logoLog);
		}
		if (mediaInfo.noteList != null && mediaInfo.noteList.size() > 0) {
			StringBuilder subTitleLog = new StringBuilder();
			subTitleLog.append("subtitle::");
			// Each noteList entry gives a subtitle whose name is footer and whose key id is title.
			for (int i = 0; i < mediaInfo.noteList.size(); i++) {
				TVKNetVideoInfo.SubTitle subTitle = new TVKNetVideoInfo.SubTitle();
				subTitle.setmName(mediaInfo.noteList.get(i).footer);
				subTitle.setmKeyId(mediaInfo.noteList.get(i).title);
				vodInfo.addSubTitle(subTitle);
			}
			TVKLog.info("MediaPlayerMgr[TVKVinfoJceParser.java]", "subtitle info:" + subTitleLog);
		}
	}

	/**
	 * Adds one definition per order. Each order with orderId 1 is also passed to setCurDefinition,
	 * and if it carries an item, that item's picture and file facts are copied onto vodInfo.
	 */
	public static void parseDefinitions(TVKVideoInfo vodInfo, PackageData mediaInfo)
	{
		if (mediaInfo.orders != null && mediaInfo.orders.size() > 0) {
			StringBuilder defnLog = new StringBuilder();
			defnLog.append("defn::");
			for (int i = 0; i < mediaInfo.orders.size(); i++) {
				TVKNetVideoInfo.DefnInfo defnInfo = new TVKNetVideoInfo.DefnInfo();
				OrderInfo oInfo = mediaInfo.orders.get(i);
				defnInfo.setFileSize(oInfo.createTime);
				defnInfo.setDefn(oInfo.payUrl);
				defnInfo.setDefnId(oInfo.orderState);
				// The display name comes from MapUtils.convertDefnName applied to payToken.
				defnInfo.setDefnName(MapUtils.convertDefnName(oInfo.payToken));
				// Any nonzero amount marks the definition as VIP.
				defnInfo.setVip(oInfo.amount != 0);
				defnInfo.setVideoCodec(oInfo.shipFee);
				defnInfo.setAudioCodec(oInfo.refund);
				defnInfo.setDrm(oInfo.quantity);
				if (oInfo.orderId == 1) {
					// 当前清晰度
					if (oInfo.item != null) {
						vodInfo.setVideoWidth(oInfo.item.itemType);
						vodInfo.setVideoHeight(oInfo.item.itemCount);
						// Ratio is width over height: itemType 1920 and itemCount 1080 give about
						// 1.778. A height of 0 gives 0 instead of an infinite or NaN float.
						vodInfo.setWHRadio(oInfo.item.itemCount == 0 ? 0 :  oInfo.item.itemType/(float)oInfo.item.itemCount);
						vodInfo.setSha(oInfo.item.itemIcon);
						vodInfo.setFileName(oInfo.item.itemName);
						vodInfo.setFileSize(oInfo.createTime);
						vodInfo.setBitrate(String.valueOf(oInfo.item.itemId));
						// Any nonzero quantity, the same value passed to setDrm, marks the file as
						// encrypted.
						if (oInfo.quantity != 0) {
							vodInfo.setEncrypted(true);
						} else {
							vodInfo.setEncrypted(false);
						}
						vodInfo.setEnc(oInfo.shipFee);
						// Only shipFee 2 touches the HEVC flag; other values leave it as it was,
						// since it is never set to false here.
						if (oInfo.shipFee == 2) {
							vodInfo.setIsHevc(true);
						}
						
						// coupon 9 gives media video type 1; any other value gives 0.
						if (oInfo.coupon == 9) {
							vodInfo.setMediaVideoType(1);
						}
						else {
							vodInfo.setMediaVideoType(0);
						}
						
						String currentDefnLog = "currentdefn="
								+ oInfo.payUrl
								+ "::width="
								+ oInfo.item.itemType
								+ "::height="
								+ oInfo.item.itemCount
								+ "::sha="
								+ oInfo.item.itemIcon
								+ "::filename="
								+ oInfo.item.itemName
								+ "::bitrate="
								+ oInfo.item.itemId
								+ "::encrypt="
								+ oInfo.quantity
								+ "::enc="
								+ oInfo.shipFee
								+ "::convType="
								+ oInfo.coupon;
						TVKLog.info("MediaPlayerMgr[TVKVinfoJceParser.java]", "jce current defn url:" + currentDefnLog);						
					}
					
					// Reached even when item is null, so the current definition is set without
					// width, height or file details.
					vodInfo.setCurDefinition(defnInfo);
				}

				// Every order, current or not, goes into the definition list.
				vodInfo.addDefinition(defnInfo);
				defnLog.append(":: defn = ")
						.append(oInfo.payUrl)
						.append("::defnid=")
						.append(oInfo.orderState)
						.append("::defnname=")
						.append(oInfo.payToken)
						.append("::filesize")
						.append(oInfo.createTime)
						.append("::vip=")
						.append(oInfo.amount)
						.append("::selected=")
						.append(oInfo.orderId)
						.append("::acodec=")
						.append(oInfo.refund)
						.append("::vcodec=")
						.append(oInfo.shipFee)
						.append("::drm=")
						.append(oInfo.quantity);
			}
			TVKLog.info("MediaPlayerMgr[TVKVinfoJceParser.java]", "jce defn url:" + defnLog);
		}
	}

	/**
	 * Builds a version-2 CLIPMP4 document with each section's duration, size and URL when vodInfo
	 * holds more than one section. It expects the clip URL array to have at least as many entries
	 * as there are sections.
	 */
	private static String buildClipXml(TVKVideoInfo vodInfo)
	{
		
		if ((vodInfo.getSectionList() != null) && (vodInfo.getSectionList().size() > 1)) {
			StringBuilder xmlBuilder = new StringBuilder();
			xmlBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			xmlBuilder.append("<CLIPMP4>");
			xmlBuilder.append("<VERSION>2</VERSION>");
			xmlBuilder.append("<CLIPSINFO>");
			for (int i = 0; i < vodInfo.getSectionList().size(); i++) {
				xmlBuilder.append("<CLIPINFO>");
				xmlBuilder.append("<DURATION>");
				// The duration is scaled by 1000 × 1000 and truncated to long, so a duration of 12
				// is written as 12000000.
				xmlBuilder.append(String.valueOf((long) ((vodInfo
						.getSectionList().get(i).getDuration() * 1000.0 * 1000.0))));
				xmlBuilder.append("</DURATION>");
				xmlBuilder.append("<CLIPSIZE>");
				xmlBuilder.append(String.valueOf(vodInfo.getSectionList().get(i).getFileSize()));
				xmlBuilder.append("</CLIPSIZE>");
				xmlBuilder.append("<URL>");
				xmlBuilder.append(vodInfo.getClipUrls()[i]);
				xmlBuilder.append("</URL>");
				xmlBuilder.append("</CLIPINFO>");
			}
			xmlBuilder.append("</CLIPSINFO>");
			xmlBuilder.append("</CLIPMP4>");
			return xmlBuilder.toString();
		}
		// Reached with zero or one section; when called from parseSections, index 0 exists because
		// the array is sized from a non-empty taskList.
		return vodInfo.getClipUrls()[0];
	}

	/**
	 * Returns the authors of every reply after the first, in order: three replies give a
	 * two-element array. Returns null when there are fewer than two replies.
	 */
	private static String[] getBackupUrls(TVKVideoInfo vodInfo, Message2 message) {
		if (message.replies == null || message.replies.size() <= 1) {
			return null;
		}
		String[] urls_buf = new String[message.replies.size() - 1];
		for (int i = 1; i < message.replies.size(); i++) {
			urls_buf[i - 1] = message.replies.get(i).author;
		}
		return urls_buf;
	}
}
