/*
 * Posts a report object as JSON to a URL through one shared OkHttp client and returns the response
 * body text. postReport serializes WgReportJson with Gson, sends it synchronously, logs the
 * status, and reads the body whether or not the status is 2xx.
 */
package com.tencent.wglogin.report;

import com.google.gson.Gson;
import app.log2.Logger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReportHelper {
		private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("WGAuth", "ReportHelper");

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static OkHttpClient client = new OkHttpClient();// make sure only 1 instance of OkHttpClient

    private static Gson gson = new Gson();

    /**postReport to URL
     * @param url
     * @return resultJson
     * @throws IOException
     */

    public static String postReport(String url, WgReportJson wgReportJson) throws IOException {
	    // Stays empty when anything in the try block throws, so callers get an empty string
	    // instead of an exception on a network or serialization failure.
	    String resultJson = "";
	    try {
		    String bodyJson = gson.toJson(wgReportJson);
		    logger.info("report json="+bodyJson);
		    RequestBody body = RequestBody.create(JSON_TYPE, bodyJson);
		    Request request = new Request.Builder().url(url).post(body).build();
			    logger.info("report url="+url);
			    // execute() blocks the calling thread until the response arrives, so this must not
			    // run on the Android main thread.
			    Response response = client.newCall(request).execute();
			    if (response.isSuccessful()) {
				    logger.info("post: success=" + response.code());
			    } else {
				    logger.warn("post: failed=" + response.code());
			    }
			    resultJson = response.body().string();
			    logger.info("report resultJson="+resultJson);
	    } catch (Exception ex) {
		    logger.error("post:" + ex.getMessage());
	    }
	    return resultJson;

    }

}
