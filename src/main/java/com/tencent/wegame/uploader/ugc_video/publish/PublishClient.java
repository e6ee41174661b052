/*
 * publish builds a multipart body and enqueues it on the GAME_HELPER route. The video is streamed
 * through ProgressBody, and a cover is attached only when its file exists. While OkHttp writes the
 * body, ProgressBody reports the bytes sent so far. Every outcome of the call reaches the listener
 * as one PublishResult. The completion callbacks call the listener without a null check, so it
 * must be set before publish.
 */
package com.tencent.wegame.uploader.ugc_video.publish;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Publishes a video with its cover to the video service, signed with the key from the sign
 * service; progress and the result go to the listener on the HTTP client's threads.
 */
public class PublishClient {
    private final Context context;
    private PublishListener listener;

    public PublishClient(Context context) {
        this.context = context;
    }

    public void setListener(PublishListener listener) {
        this.listener = listener;
    }

    public void publish(PublishRequest request) {
        File video = new File(request.filePath);
        // The video is read from disk only when the request body is written, not here.
        MultipartBody.Part videoPart = MultipartBody.Part.createFormData("video", video.getName(), new ProgressBody(video));
        MultipartBody.Part coverPart = null;
        // An empty or missing cover path leaves coverPart null, and Retrofit then leaves the cover
        // part out.
        if (!TextUtils.isEmpty(request.coverPath) && new File(request.coverPath).exists()) {
            File cover = new File(request.coverPath);
            coverPart = MultipartBody.Part.createFormData("cover", cover.getName(),
                    RequestBody.create(MediaType.parse("image/png"), cover));
        }
        MediaType text = MediaType.parse("text/plain");
        // The request's key goes as the signature part, and autoPublish as "1" or "0".
        CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).create(PublishApi.class)
                .publish(RequestBody.create(text, request.key),
                        RequestBody.create(text, request.autoPublish ? "1" : "0"), videoPart, coverPart)
                .enqueue(new Callback<PublishResult>() {
                    @Override
                    public void onResponse(Call<PublishResult> call, Response<PublishResult> response) {
                        PublishResult result = response.body();
                        // Retrofit gives no body for a non-2xx answer, so the HTTP status code and
                        // reason are passed on instead, for example code 500.
                        if (result == null) {
                            result = new PublishResult();
                            result.code = response.code();
                            result.message = response.message();
                        }
                        // A parsed body is passed on as it is, whatever its code.
                        listener.onPublishComplete(result);
                    }

                    @Override
                    public void onFailure(Call<PublishResult> call, Throwable t) {
                        PublishResult result = new PublishResult();
                        // Network and conversion failures report -1; the message may be null.
                        result.code = -1;
                        result.message = t.getMessage();
                        listener.onPublishComplete(result);
                    }
                });
    }

    /** Sends the file and reports the bytes written so far. */
    private class ProgressBody extends RequestBody {
        /**
         * An inner, not static, class, so it reads the client's current listener while writing.
         */
        private final File file;

        ProgressBody(File file) {
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("video/mp4");
        }

        @Override
        public long contentLength() {
            // File.length gives 0 for a missing file, and opening it in writeTo then throws.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long done = 0;
            Source source = Okio.source(file);
            try {
                Buffer buffer = new Buffer();
                long read;
                // Reads up to 8192 bytes at a time and reports the running total. A 20000-byte
                // file reports 8192, 16384 and then 20000, each against 20000.
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    done += read;
                    if (listener != null) {
                        listener.onProgress(done, total);
                    }
                }
            } finally {
                // Closed even when a write throws, so the file handle is released.
                source.close();
            }
        }
    }
}
