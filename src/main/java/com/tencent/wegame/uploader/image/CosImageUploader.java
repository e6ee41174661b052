/*
 * Uploads one local image file to COS in two asynchronous stages. It first asks the sign endpoint
 * for a bucket config and a temporary credential set. It then builds a COS service and transfer
 * task from that response and uploads the file. Results go back only through the UploadListener
 * given at construction: the access URL on success, a text reason on failure, and a whole-number
 * percentage while bytes are sent. The constructor's fields are read later inside those callbacks,
 * so one instance describes one file.
 */
package com.tencent.wegame.uploader.image;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;

import app.log2.Logger;
import cache.http.CacheHttp;
import cache.http.ResultCallback;
import app.cache.strategy.CachePolicy;
import retrofit2.Call;

import java.io.File;

public class CosImageUploader {

    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("Uploader", "CosImageUploader");

    /**
     * All four fields are fixed by the constructor and only read once the sign response arrives,
     * so they must stay valid until a listener callback fires.
     */
    private String remoteName;
    private File file;
    private UploadListener callback;
    private Context context;

    public CosImageUploader(Context context, File file, String remoteName, UploadListener callback) {
        this.file = file;
        this.remoteName = remoteName;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Sends the sign request and returns at once; no upload begins until the response is handled
     * below. The object path inside the bucket is built from appId and remoteName only.
     */
    public void upload(String bizType, int _fileType, String folder) {

        int appId = 1005;
        Call<CosUploadSignResponse> apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).create(CosUploadSignInterface.class)
                .query(new CosUploadSignRequest(appId));

        CacheHttp.INSTANCE.request(apiCall, CachePolicy.NetworkOnly, new ResultCallback<CosUploadSignResponse>() {
            @Override
            public void onSuccess(Call<CosUploadSignResponse> call, final CosUploadSignResponse response) {
                // An upload is attempted only when the server reports result 0 and supplies both
                // cfg and credentials. Any other response goes to the failure branch with the
                // server's errMsg.
                if (response.getResult() == 0 && response.getCfg() != null && response.getCredentials() != null) {
                    final CUSR_Cfg cfg = response.getCfg();
                    final CUSR_Credentials credentials = response.getCredentials();

                    CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                            .isHttps(true)
                            .setRegion(cfg.getRegion())
                            .setDebuggable(true)
                            .builder();

                    // The provider gives the COS client the temporary id, key and session token
                    // from this single sign response, with its start and expiry times, so every
                    // refresh it asks for returns the same credential set.
                    BasicLifecycleCredentialProvider basicLifecycleCredentialProvider
                            = new BasicLifecycleCredentialProvider() {
                        @Override
                        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
                            return new SessionQCloudCredentials(credentials.getTmpSecretId(),
                                    credentials.getTmpSecretKey(), credentials.getSessionToken(),
                                    response.getStartTime(), response.getExpiredTime());
                        }
                    };

                    CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, basicLifecycleCredentialProvider);

                    TransferConfig transferConfig = new TransferConfig.Builder().build();
                    TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

                    // With appId 1005 and remoteName abc.jpg this gives /1005/image/abc.jpg inside
                    // the bucket named by cfg.
                    String cosPath = "/" + appId + "/" + "image" + "/" + remoteName;
                    String filePath = file.getAbsolutePath();
                    COSXMLTask cosxmlTask = transferManager.upload(cfg.getBucket(), cosPath, filePath, null);
                    cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
                        @Override
                        public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                            // Success reports sourceType 0 together with the access URL the SDK
                            // returns for the stored object.
                            callback.onSuccess2(0, result.accessUrl);
                        }

                        @Override
                        public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                            // The client and service exceptions are dropped here; the listener
                            // only sees a fixed message.
                            callback.onFailure("onFailure > upload fail , CosXmlUpload err");
                        }
                    });

                    //设置进度监听
                    cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                        @Override
                        public void onProgress(long complete, long target) {
                            // Rounds up, so 1 of 1000 bytes shows as 1 and 512 of 1024 as 50.
                            int progress = (int) Math.ceil(100 * ((double) complete / (double) target));
                            callback.onProgress2(progress);
                        }
                    });
                } else {
                    callback.onFailure("onFailure > upload fail ," + response.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<CosUploadSignResponse> call, int errorCode, String errorMsg, final Throwable t) {
                // A failed sign request is reported with the throwable's message appended.
                callback.onFailure("onFailure > upload fail , t = " + t.getMessage());
            }
        });
    }

    /**
     * onSuccess2 carries the stored object's URL, onFailure a readable reason, and onProgress2 a
     * rounded-up percentage of bytes sent.
     */
    public interface UploadListener {

        void onSuccess2(int sourceType, String url);

        void onFailure(String desc);

        void onProgress2(int percent);
    }

}
