// Stand-in for the Tencent COS XML SDK's upload task: PUTs the file to the object address on
// OkHttp's thread and reports progress and the result to the listeners set on it.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class COSXMLTask {
    private final CosXmlService service;
    private final CosXmlRequest request;
    private volatile CosXmlResultListener resultListener;
    private volatile CosXmlProgressListener progressListener;

    COSXMLTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath, srcPath);
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Called by TransferManager.upload before it returns the task, so a listener set afterwards is
     * seen only because the callbacks read the volatile fields when they fire; the SDK's task also
     * supports pause, resume and cancel, which do not exist here.
     */
    void start() {
        final File file = new File(request.srcPath);
        final String url = service.getConfig().getObjectUrl(request.bucket, request.cosPath);
        Request.Builder builder = new Request.Builder().url(url).put(new FileBody(file));
        try {
            QCloudLifecycleCredentials credentials = service.getCredentialProvider().getCredentials();
            // Only the secret ID is sent here; the COS SDK signs each request with a full
            // Authorization value (q-sign-algorithm, q-ak, q-sign-time, q-signature) computed from
            // the secret key.
            builder.header("Authorization", "q-ak=" + credentials.getSecretId());
            if (credentials instanceof SessionQCloudCredentials) {
                builder.header("x-cos-security-token", ((SessionQCloudCredentials) credentials).getToken());
            }
        } catch (Exception e) {
            failLater(new CosXmlClientException(e), null);
            return;
        }
        service.getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(new CosXmlClientException(e), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        CosXmlResult result = new CosXmlResult();
                        result.httpCode = response.code();
                        result.httpMessage = response.message();
                        result.accessUrl = url;
                        CosXmlResultListener listener = resultListener;
                        if (listener != null) {
                            listener.onSuccess(request, result);
                        }
                    } else {
                        fail(null, new CosXmlServiceException(response.code(), response.message()));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private void failLater(final CosXmlClientException client, final CosXmlServiceException server) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fail(client, server);
            }
        }).start();
    }

    private void fail(CosXmlClientException client, CosXmlServiceException server) {
        CosXmlResultListener listener = resultListener;
        if (listener != null) {
            listener.onFail(request, client, server);
        }
    }

    private class FileBody extends RequestBody {
        private final File file;

        FileBody(File file) {
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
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
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    done += read;
                    CosXmlProgressListener listener = progressListener;
                    if (listener != null) {
                        listener.onProgress(done, total);
                    }
                }
            } finally {
                source.close();
            }
        }
    }
}
