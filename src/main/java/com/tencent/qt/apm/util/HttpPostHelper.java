/*
 * Sends HTTP POST requests with HttpURLConnection: a cookie-only POST that returns the response
 * text, and two fire-and-forget multipart uploads that each run on their own new thread. The
 * multipart bodies are built by hand, with form-field parts from buildFormFields followed by one
 * part per file. One boundary string separates all parts and is shared by every request in the
 * process. Uploaded files are deleted from disk right after their bytes are written, before the
 * server's response is read. Errors are swallowed or printed, so callers never learn whether a
 * request succeeded.
 */
package com.tencent.qt.apm.util;

import android.text.TextUtils;
import android.util.Log;

import app.device2.IoUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 支持cookie的post助手.
 */
public class HttpPostHelper {
    /** 边界字符串. */
    private static final String boundary = UUID.randomUUID().toString();

    /**
     * 根据传入的cookies生成cookie串.
     *
     * @param cookies 传入前请先将参数放到cookies中.
     *
     * @return the post cookie string
     */
    private static String buildCookieString(Map<String, String> cookies) {
        // Each key and value is URL-encoded as UTF-8 and joined as k=v pairs separated by ';',
        // e.g. {"a b": "1"} gives "a+b=1"; a pair whose encoding fails is dropped. Null or empty
        // input yields an empty string, which is still sent as the Cookie header.
        if ((cookies != null) && (cookies.size() > 0)) {
            List<String> sets = new ArrayList<String>();

            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                try {
                    sets.add(String.format("%s=%s", URLEncoder.encode(entry.getKey(), "UTF-8"), URLEncoder.encode(
                            entry.getValue(), "UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            String joinString = TextUtils.join(";", sets);
            Log.d("HttpPostHelper", "getPostCookieString " + joinString);
            return joinString;
        }
        return "";
    }

    /**
     * 从KV表中构建表单数据.
     *
     * @param formFields 表单键值对的数据.
     * @return 表单数据
     */
    private static StringBuilder buildFormFields(Map<String, String> formFields) {
        // Each field becomes one multipart part: a --boundary line, three headers, a blank line,
        // the raw value and CRLF. Values are not escaped and no closing boundary is added; the
        // upload methods append the file parts and the terminator. Null or empty input gives an
        // empty builder.
        StringBuilder content = new StringBuilder();
        if (formFields == null || formFields.isEmpty()) {
            return content;
        }
        for (Map.Entry<String, String> kv : formFields.entrySet()) {
            content.append("--");
            content.append(boundary);
            content.append("\r\n");
            content.append("Content-Disposition: form-data; name=\"" + kv.getKey() + "\"\r\n");
            content.append("Content-Type: text/plain; charset=utf-8\r\n");
            content.append("Content-Transfer-Encoding: 8bit\r\n");
            content.append("\r\n");
            content.append(kv.getValue());
            content.append("\r\n");
        }
        return content;
    }

    /**
     * Perform post call.
     *
     * @param url the url
     * @return the string
     */
    public static String performPostCall(String url) {
        // Delegates with null form fields and null cookies.
        return performPostCall(url, null);
    }
    
    /**
     * 执行POST调用.
     *
     * @param url the url
     * @param formFields 表单
     *
     * @return the string
     */
    private static String performPostCall(String url, Map<String, String> formFields) {
        return performPostCall(url,formFields,null);
    }

    /**
     * 执行POST调用.
     *
     * @param url the url
     * @param formFields 表单
     * @param cookies the cookies
     * @return the string
     */
    private static String performPostCall(String url, Map<String, String> formFields, Map<String, String> cookies) {
        HttpURLConnection httpURLConnection = null;
        InputStream in = null;
        InputStreamReader isReader = null;
        BufferedReader reader = null;
        DataOutputStream wr = null;
        StringBuilder response = new StringBuilder("");
        try {
            URL objUrl = new URL(url);

            httpURLConnection = (HttpURLConnection) objUrl.openConnection();
            // 设置读取超时为20秒
            httpURLConnection.setReadTimeout(20000);
            // 设置连接超时为20秒
            httpURLConnection.setConnectTimeout(20000);
            // No request body is ever written; the request goes out when getResponseCode runs,
            // carrying only the Cookie header.
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Cookie", buildCookieString(cookies));
            httpURLConnection.setDoInput(true);
            
            int status = httpURLConnection.getResponseCode();

            // A status other than 200 counts as a redirect only if it is 301, 302, 303 or 307. Any
            // other status falls through to getInputStream, which throws for error statuses, so an
            // empty string is returned.
            boolean redirect = status != HttpURLConnection.HTTP_OK;

            if (redirect) {
                redirect = status == HttpURLConnection.HTTP_MOVED_TEMP
                    || status == HttpURLConnection.HTTP_MOVED_PERM
                        || status == HttpURLConnection.HTTP_SEE_OTHER
                        || status==307;
            }

            if (redirect) {
                // 获取一些重定向后的header信息
                String newUrl = httpURLConnection.getHeaderField("Location");
                String location = newUrl;
                if (!(location.startsWith("http://") || location.startsWith("https://"))) {
                    location = objUrl.getProtocol() + "://" + objUrl.getHost() + location;
                }

                objUrl = new URL(location);
                httpURLConnection = (HttpURLConnection) objUrl.openConnection();

                // 设置读取超时为20秒
                httpURLConnection.setReadTimeout(20000);
                // 设置连接超时为20秒
                httpURLConnection.setConnectTimeout(20000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Cookie", buildCookieString(cookies));
                httpURLConnection.setDoInput(true);
                System.out.println("Redirect to URL : " + objUrl);
            }

            in = httpURLConnection.getInputStream();

            isReader = new InputStreamReader(in, Charset.defaultCharset());
            reader = new BufferedReader(isReader);
            String inputLine;
            // Lines are concatenated without their terminators, so a multi-line body comes back as
            // one line.
            while ((inputLine = reader.readLine()) != null) {
                response.append(inputLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
                IoUtils.close(wr);
                IoUtils.close(reader);
                IoUtils.close(in);
                IoUtils.close(isReader);
            } catch (Exception e) {
            }
        }
        // On any exception this holds whatever was read before the failure, often an empty string;
        // null is never returned.
        String ret = response.toString();
        Log.d("HttpPostHelper", "performPostCall " + ret);
        return ret;
    }

    /**
     * Upload files.
     *
     * @param url 上传的URL.
     * @param formFields 表单键值对数据.
     * @param files 文件的表
     */
    public static void uploadUserFiles(final String url, final Map<String, String> formFields,
            final Map<String, File> files) {
        // Runs the whole request on a new unmanaged thread and returns at once; nothing reports
        // completion or failure, and exceptions are silently dropped.
        new Thread(new Runnable() {
            public void run() {

                HttpURLConnection httpURLConnection = null;
                DataOutputStream wr = null;
                FileInputStream fStream = null;

                try {
                    URL objUrl = new URL(url);
                    httpURLConnection = (HttpURLConnection) objUrl.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    // 设置读取超时为20秒
                    httpURLConnection.setReadTimeout(20000);
                    // 设置连接超时为20秒
                    httpURLConnection.setConnectTimeout(20000);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    // The boundary in this header must match the one written by buildFormFields
                    // and by the file parts below.
                    httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                    wr = new DataOutputStream(httpURLConnection.getOutputStream());
                    StringBuilder content = buildFormFields(formFields);

                    wr.writeBytes(content.toString());
                    wr.flush();

                    // Every file goes in a part named "userfile" whose filename is the map key and
                    // whose declared type is image/jpg. Its contents are streamed in 1 KB chunks
                    // and followed by CRLF.
                    for (Map.Entry<String, File> kv : files.entrySet()) {
                        content = new StringBuilder();
                        content.append("--");
                        content.append(boundary);
                        content.append("\r\n");
                        content.append("Content-Disposition: form-data; name=\"userfile\"; filename=\"" + kv.getKey()
                                + "\"\r\n");
                        content.append("Content-Type: image/jpg\r\n");
                        content.append("Content-Transfer-Encoding: 8bit\r\n");
                        content.append("\r\n");

                        wr.writeBytes(content.toString());
                        wr.flush();

                        fStream = new FileInputStream(kv.getValue());
                        // 设置每次写入1024bytes
                        int bufferSize = 1024;
                        byte[] buffer = null;

                        int length = -1;
                        // 从文件读取数据至缓冲区
                        buffer = new byte[bufferSize];

                        // 将文件数据写入流
                        while ((length = fStream.read(buffer)) != -1) {
                            wr.write(buffer, 0, length);
                        }

                        wr.writeBytes("\r\n");
                        // The source file is deleted as soon as its bytes are written and before
                        // the response arrives, so it is gone even if the server rejects the
                        // upload.
                        kv.getValue().delete();
                    }
                    // The terminator follows the last file part. getResponseCode then sends the
                    // request and waits for the status, which is otherwise ignored.
                    wr.writeBytes("--" + boundary + "--" + "\r\n");
                    wr.flush();
                    httpURLConnection.getResponseCode();

                } catch (Exception e) {
                } finally {
                    if (httpURLConnection != null)
                        httpURLConnection.disconnect();
                    IoUtils.close(fStream);
                    IoUtils.close(wr);
                }
            }
        }).start();
    }
    
    /**
     * 用来上传APM文件.
     *
     * @param url the url
     * @param formFields the form fields
     * @param files the files
     */
    public static void uploadFilesAsync(final String url, final Map<String, String> formFields, final Map<String, File> files) {
        // Nothing is sent when there are no files, so the form fields alone never go out.
        if(files == null || files.isEmpty()){
            return;
        }
        
        new Thread(new Runnable() {
            public void run() {

                HttpURLConnection httpURLConnection = null;
                DataOutputStream wr = null;
                FileInputStream fStream = null;

                try {
                    URL objUrl = new URL(url);
                    httpURLConnection = (HttpURLConnection) objUrl.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    // 设置读取超时为20秒
                    httpURLConnection.setReadTimeout(20000);
                    // 设置连接超时为20秒
                    httpURLConnection.setConnectTimeout(20000);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                    wr = new DataOutputStream(httpURLConnection.getOutputStream());
                    StringBuilder content = buildFormFields(formFields);

                    wr.writeBytes(content.toString());
                    
                    // Same layout as uploadUserFiles, except that parts are named "UploadFile"
                    // with type application/octet-stream; each file is deleted after it is
                    // streamed.
                    for (Map.Entry<String, File> kv : files.entrySet()) {
                        content = new StringBuilder();
                        content.append("--"+boundary);
                        content.append("\r\n");
                        content.append("Content-Disposition: form-data; name=\"UploadFile\"; filename=\""+kv.getKey()+"\"\r\n");
                        content.append("Content-Type: application/octet-stream\r\n");
                        content.append("Content-Transfer-Encoding: 8bit\r\n");
                        content.append("\r\n");
                        wr.writeBytes(content.toString());
                        fStream = new FileInputStream(kv.getValue());
                        // 设置每次写入1024bytes
                        int bufferSize = 1024;
                        byte[] buffer = new byte[bufferSize];
                        
                        int length = -1;
                        // 从文件读取数据至缓冲区
                        while ((length = fStream.read(buffer)) != -1) {
                            //将文件数据写入流
                            wr.write(buffer, 0, length);
                        }

                        wr.writeBytes("\r\n");
                        kv.getValue().delete();
                    }
                    wr.writeBytes("--" + boundary + "--" + "\r\n");
                    wr.flush();
                    httpURLConnection.getResponseCode();

                } catch (Exception e) {
                    // Unlike uploadUserFiles, failures here are printed.
                    e.printStackTrace();
                } finally {
                    if (httpURLConnection != null)
                        httpURLConnection.disconnect();
                    IoUtils.close(fStream);
                    IoUtils.close(wr);
                }
            }
        }).start();
    }
}
