/*
 * Fetches the ad list for one video request and turns the XML reply into AdItem objects plus
 * video-level fields. The constructor does all the work: it reads the endpoint from AdConfig,
 * builds the query parameters with AdPing.getLViewMap, and calls parseData, which requests the XML
 * through requestInfo and, when a document comes back, runs parseAdItem. parseAdItem converts each
 * ad node with the report, date-range and control-param helpers, then fills the adLoc and adGetv
 * fields from the same document. When no document arrives, getAdItem returns null and the string
 * fields stay null.
 */
package com.tencent.ads.data;

import android.text.TextUtils;

import com.tencent.ads.network.InternetService;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.utility.XmlParser;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class VideoInfo {
	private static final String TAG = "Lview";

	private AdRequest req;
	private String videoInfoURL;
	private AdItem[] adItemArray;
	private Document doc = null;
	private ErrorCode errorCode;
	private String videoDuration;
	private String isVip;
	private String adFlag;

	private String aid;// 小窗后贴片的iD;
	private String oaid;// 大窗后贴片的id;
	private String vid2aid;
	private String tpid;

	private int merged;
	private String oid2url;
	private String hlsUrl;
	private String br;
	private String id;

	private ArrayList<AdTickerInfo> tickerInfoList = new ArrayList<AdTickerInfo>();

	/**
	 * The constructor returns only after the request and parsing finish, because requestInfo
	 * returns the Document directly; parseData runs nowhere else, so the parsed getters do not
	 * change afterwards.
	 */
	public VideoInfo(AdRequest req) {
		super();
		this.req = req;
		this.adItemArray = null;
		// The endpoint is read once here; a later change in AdConfig does not affect this object.
		this.videoInfoURL = AdConfig.getInstance().getOidUrl();
		Map<String, String> paramMap = AdPing.getLViewMap(this.req, true);
		parseData(paramMap);
	}

	/**
	 * Reads the richdata value from the control string, URL-decodes it as UTF-8 and parses it as
	 * JSON; its plugins entry is itself a JSON string, so it is read with getString and parsed a
	 * second time. fullscreen_click must be exactly "Y" while trueview also accepts "y", and both
	 * only ever switch a flag on. Any exception ends processing quietly, leaving settings already
	 * applied in place.
	 */
	private void handleControlParams(AdItem item, String controlParams) {
		if (item == null || TextUtils.isEmpty(controlParams)) {
			return;
		}

		String richData = Utils.getValueFromLink(controlParams, "richdata");
		if (!TextUtils.isEmpty(richData)) {
			try {
				String richDataDecoded = URLDecoder.decode(richData, "utf-8");
				SLog.v("richData: " + richDataDecoded);

				JSONObject object = new JSONObject(richDataDecoded);
				if (object.has("plugins")) {
					String pluginsStr = object.getString("plugins");

					JSONObject pluginsObj = new JSONObject(pluginsStr);
					if (pluginsObj.has("open_url_type")) {
						item.setOpenUrlType(pluginsObj
								.getString("open_url_type"));
					}

					if (pluginsObj.has("click_text_desc")) {
						item.setClickTextDesc(pluginsObj
								.getString("click_text_desc"));
					}

					if (pluginsObj.has("fullscreen_click")) {
						String fullScreenClick = pluginsObj
								.getString("fullscreen_click");
						if ("Y".equals(fullScreenClick)) {
							item.setFullScreenClickable(true);
						}
					}

					if (pluginsObj.has("trueview")) {
						String trueview = pluginsObj.getString("trueview");
						if ("Y".equalsIgnoreCase(trueview)) {
							item.setTrueview(true);
						}
					}
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Builds one AdItem per /root/adList/item node in document order, and returns an empty array,
	 * not null, when there are none.
	 */
	private AdItem[] parseAdItem(Document doc) {
		ArrayList<Node> nodeList = XmlParser.getNodeList(doc,
				"/root/adList/item[*]");
		ArrayList<AdItem> itemList = new ArrayList<AdItem>();

		SimpleDateFormat format = null;

		int lcount = 1;
		for (Node node : nodeList) {
			AdItem item = new AdItem();
			String order_id = XmlParser.getNodeTextValue(node, "item/order_id");
			String type = XmlParser.getNodeTextValue(node, "item/type");
			String vid = XmlParser.getNodeTextValue(node, "item/image/vid");
			String duration = XmlParser.getNodeTextValue(node, "item/duration");
			String link = XmlParser.getNodeTextValue(node, "item/link");
			String reportUrl = XmlParser.getNodeTextValue(node,
					"item/reportUrl");
			String reportTime = XmlParser.getNodeTextValue(node,
					"item/ReportTime");
			String width = XmlParser.getNodeTextValue(node, "item/image/width");
			String height = XmlParser.getNodeTextValue(node,
					"item/image/height");
			String md5 = XmlParser.getNodeTextValue(node, "item/image/md5");
			String cs = XmlParser.getNodeTextValue(node, "item/image/cs");
			String noclick = XmlParser.getNodeTextValue(node, "item/no_click");
			String controlParams = XmlParser
					.getNodeTextValue(node, "item/params");
			ArrayList<String> urlList = XmlParser.getNodeTextValueList(node,
					"item/image/url[*]");
			String timeList = XmlParser.getNodeTextValue(node,
					"item/time_list");
			String weight = XmlParser.getNodeTextValue(node, "item/weight");

			// Fields that fail Utils.isNumeric fall back to defaults before parsing, "0" for
			// report time, duration, size and dimensions and "1" for the order id, so a duration
			// that fails the check is stored as 0. If a digit string beyond int or long range
			// passes the check, the parse below throws NumberFormatException out of the
			// constructor.
			reportTime = Utils.isNumeric(reportTime) ? reportTime : "0";
			duration = Utils.isNumeric(duration) ? duration : "0";
			width = Utils.isNumeric(width) ? width : "0";
			height = Utils.isNumeric(height) ? height : "0";
			order_id = Utils.isNumeric(order_id) ? order_id : "1";
			cs = Utils.isNumeric(cs) ? cs : "0";
			noclick = (noclick == null) ? "" : noclick;
			type = (type == null) ? "" : type;

			// The date format is created lazily and reused for every later item, so a document
			// with no time lists never builds one.
			if (!TextUtils.isEmpty(timeList)) {
				if (format == null) {
					format = new SimpleDateFormat("yyyy-MM-dd");
				}
				parseDateList(item, timeList, format);
			}

			ReportItem[] reportUrlOther = parseReportUrlOther(node);
			ReportItem[] reportUrlSdk = parseReportUrlSdk(node);
			ReportClickItem[] reportClickItems = parseReportClickUrl(node);
			ReportItem reportItem = new ReportItem(reportUrl,
					Integer.parseInt(reportTime));
			item.setOid(Long.parseLong(order_id));
			item.setType(type);
			item.setVid(vid);
			item.setFileSize(Long.parseLong(cs));
			item.setDuration(Integer.parseInt(duration));
			item.setClickUrl(link);
			item.setReportItem(reportItem);
			item.setReportUrlOther(reportUrlOther);
			item.setReportSdkItem(reportUrlSdk);
			item.setReportClickItems(reportClickItems);
			item.setWidth(Integer.parseInt(width));
			item.setHeight(Integer.parseInt(height));
			item.setMd5(md5);
			// A non-numeric weight leaves the item's own default untouched instead of writing 0.
			if (Utils.isNumeric(weight)) {
				item.setWeight(Integer.parseInt(weight));
			}

			item.setNoClick(noclick);
			item.setControlParams(controlParams);
			item.setUrlList(urlList);

			// lcount is the item's 1-based position: the first node gets 1 and the third gets 3,
			// since every node yields an item.
			item.setLcount(lcount);

			lcount++;

			handleControlParams(item, controlParams);

			SLog.v(TAG, "itemList.add " + item);
			itemList.add(item);
		}

		// Document-level fields are read after the loop and even when the ad list is empty, so
		// they depend only on the document, not on any item.
		parseAidInfo(doc);
		parseVmindInfo(doc);

		return itemList.toArray(new AdItem[itemList.size()]);
	}

	private void parseAidInfo(Document doc) {
		videoDuration = XmlParser
				.getNodeTextValue(doc, "/root/adLoc/duration");
		isVip = XmlParser.getNodeTextValue(doc, "/root/adLoc/isvip");
		adFlag = XmlParser.getNodeTextValue(doc, "/root/adLoc/adFlag");
		aid = XmlParser.getNodeTextValue(doc, "/root/adLoc/aid");
		oaid = XmlParser.getNodeTextValue(doc, "/root/adLoc/oaid");
		vid2aid = XmlParser.getNodeTextValue(doc, "/root/adLoc/vid2aid");
		tpid = XmlParser.getNodeTextValue(doc, "/root/adLoc/tpid");
	}

	private void parseData(Map<String, String> paramMap) {
		SLog.d("parseData: " + req);
		// 尝试从服务器拉取
		if (this.doc == null) {
			this.doc = requestInfo(paramMap);
		}

		// On a null document nothing is parsed, so adItemArray stays null and merged stays 0.
		if (this.doc == null) {
			SLog.d("VideoInfo doc is null");
			return;
		}

		this.adItemArray = parseAdItem(this.doc);
	}

	/**
	 * 根据";"分隔、"~"连接起止日期的时间列表，得到投放播出的开始时间和结束时间
	 * 
	 * @param item
	 * @param timeList
	 * @param format
	 */
	private void parseDateList(AdItem item, String timeList,
			SimpleDateFormat format) {
		// Each ';'-separated entry must be one start~end pair in yyyy-MM-dd, parsed in the
		// format's default time zone; the end is pushed 86,400,000 ms forward so the whole end day
		// counts, making a same-day range one full day long. Ranges that end at or before their
		// start, or have already ended, are skipped, while ranges already under way are kept.
		if (item == null || format == null) {
			return;
		}

		String[] dateArray = timeList.split(";");
		if (dateArray == null || dateArray.length == 0) {
			return;
		}

		long currentTime = System.currentTimeMillis();
		for (String dateStr : dateArray) {
			if (TextUtils.isEmpty(dateStr)) {
				continue;
			}

			String[] times = dateStr.split("~");
			if (times == null || times.length != 2) {
				continue;
			}
			try {
				Date startTime = format.parse(times[0]);
				Date endTime = format.parse(times[1]);
				// 客户都是一天开始时刻到结束时刻
				long startTimeLong = startTime.getTime();
				long endTimeLong = endTime.getTime() + 24 * 60 * 60 * 1000;
				if (endTimeLong <= startTimeLong || endTimeLong <= currentTime) {// 过期了
					continue;
				}

				// Each kept range adds its start followed by its end, so the item's time list
				// grows in start/end pairs.
				item.addTimeList(startTime.getTime());
				item.addTimeList(endTimeLong);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Keeps a click report entry only when url is present and both reporttype and clicktype pass
	 * Utils.isNumeric; other entries are dropped without notice, leaving an empty array when none
	 * qualify.
	 */
	private ReportClickItem[] parseReportClickUrl(Node node) {
		ArrayList<ReportClickItem> itemList = new ArrayList<ReportClickItem>();

		ArrayList<Node> nodeList = XmlParser.getNodeList(node,
				"item/clickReportUrlOther/reportitem[*]");
		for (Node n : nodeList) {
			String url = XmlParser.getNodeTextValue(n, "reportItem/url");
			String reportType = XmlParser.getNodeTextValue(n,
					"reportItem/reporttype");
			String clickType = XmlParser
					.getNodeTextValue(n, "reportItem/clicktype");
			if (url != null && reportType != null
					&& Utils.isNumeric(reportType)
					&& Utils.isNumeric(clickType)) {
				// mediaView的点击上报
				ReportClickItem clickItem = new ReportClickItem();
				clickItem.setClickType(Integer.parseInt(clickType));
				clickItem.setReportType(Integer.parseInt(reportType));
				clickItem.setUrl(url);
				itemList.add(clickItem);
			}
		}
		return itemList.toArray(new ReportClickItem[itemList.size()]);

	}

	/**
	 * Keeps entries that have a url and a numeric reporttime; parseReportUrlSdk applies the same
	 * rule to the reportUrlSDK list.
	 */
	private ReportItem[] parseReportUrlOther(Node node) {
		ArrayList<ReportItem> itemList = new ArrayList<ReportItem>();

		ArrayList<Node> nodeList = XmlParser.getNodeList(node,
				"item/reportUrlOther/reportitem[*]");
		for (Node n : nodeList) {
			String url = XmlParser.getNodeTextValue(n, "reportItem/url");
			String reporttime = XmlParser.getNodeTextValue(n,
					"reportItem/reporttime");
			if (url != null && reporttime != null
					&& Utils.isNumeric(reporttime)) {
				ReportItem clickItem = new ReportItem(url,
						Integer.parseInt(reporttime));
				itemList.add(clickItem);
			}
		}
		return itemList.toArray(new ReportItem[itemList.size()]);
	}

	private ReportItem[] parseReportUrlSdk(Node node) {
		ArrayList<ReportItem> itemList = new ArrayList<ReportItem>();

		ArrayList<Node> nodeList = XmlParser.getNodeList(node,
				"item/reportUrlSDK/reportitem[*]");
		for (Node n : nodeList) {
			String url = XmlParser.getNodeTextValue(n, "reportItem/url");
			String reporttime = XmlParser.getNodeTextValue(n,
					"reportItem/reporttime");
			if (url != null && reporttime != null
					&& Utils.isNumeric(reporttime)) {
				ReportItem clickItem = new ReportItem(url,
						Integer.parseInt(reporttime));
				itemList.add(clickItem);
			}
		}
		return itemList.toArray(new ReportItem[itemList.size()]);
	}

	/**
	 * merged is overwritten only when the text is numeric and otherwise keeps 0; the other four
	 * fields take the node text as it is.
	 */
	private void parseVmindInfo(Document doc) {
		String mergeStr = XmlParser.getNodeTextValue(doc,
				"/root/adGetv/merged");
		if (Utils.isNumeric(mergeStr)) {
			merged = Integer.parseInt(mergeStr);
		}
		oid2url = XmlParser.getNodeTextValue(doc, "/root/adGetv/oid2url");
		hlsUrl = XmlParser.getNodeTextValue(doc, "/root/adGetv/m3u8");
		br = XmlParser.getNodeTextValue(doc, "/root/adGetv/br");
		id = XmlParser.getNodeTextValue(doc, "/root/adGetv/id");
	}

	/**
	 * Sets the encryption and retry flags and the request's id but neither timeout nor user agent,
	 * so the timeout reaches httpGetXml as 0.
	 */
	private Document requestInfo(Map<String, String> paramMap) {
		AdHttpRequest request = new AdHttpRequest(videoInfoURL);
		request.setNeedEncryptData(true);
		request.setNeedRetryParam(true);
		request.setDataMap(paramMap);
		request.setReqId(req.getRequestId());

		return InternetService.httpGetXml(request);
	}

	public String getAdFlag() {
		return adFlag;
	}

	public AdItem[] getAdItem() {
		return adItemArray;
	}

	public String getAid() {
		return aid;
	}

	public String getBr() {
		return br;
	}

	public Document getDocument() {
		return doc;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public String getHlsUrl() {
		return hlsUrl;
	}

	public String getId() {
		return id;
	}

	public int getMerged() {
		return merged;
	}

	public String getOaid() {
		return oaid;
	}

	public String getOid2url() {
		return oid2url;
	}

	public AdRequest getReq() {
		return req;
	}

	public ArrayList<AdTickerInfo> getTickerInfoList() {
		return tickerInfoList;
	}

	public String getTpid() {
		return tpid;
	}

	public String getVid2aid() {
		return vid2aid;
	}

	public String getVideoDuration() {
		return videoDuration;
	}

	public String isVip() {
		return isVip;
	}

}
