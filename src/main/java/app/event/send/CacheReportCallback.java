/*
 * Handles the response to a cache-record-count report. Only an HTTP 200 with a non-empty body
 * stores the send time through onResendSent. Any other response is only logged, so the next
 * scheduleResend call sends the count again.
 */
package app.event.send;

import android.content.Context;
import android.text.TextUtils;

import player.sdk.analytics.core.report.util.Logger;
import player.sdk.analytics.core.report.util.ResponseCallback;

import java.net.HttpURLConnection;

/**
 * @brief 处理缓存记录数上报的回调
 */
public class CacheReportCallback implements ResponseCallback{
	
	private Context context;

	public CacheReportCallback(Context context,String tag) {
		this.context = context;
	}

	@Override
	public void onResponse(int responseCode, String response, Throwable ex) {
		// The empty-body check comes first, so even a 200 with no body counts as a failure.
		if (TextUtils.isEmpty(response)) {
			Logger.warn("上报缓存记录数失败，错误码：" + responseCode + ",错误信息为空");
			return;
		}
		if (responseCode != HttpURLConnection.HTTP_OK) {
			Logger.warn("上报缓存记录数失败，错误码：" + responseCode + ",错误信息：" + response);
			return;
		}		
		AppContextHolder.getInstance(context).onResendSent();
	}


}
