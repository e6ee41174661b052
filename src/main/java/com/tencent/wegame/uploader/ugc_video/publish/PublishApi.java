/*
 * Retrofit declaration of the multipart video publish call.
 */
package com.tencent.wegame.uploader.ugc_video.publish;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

interface PublishApi {
    /**
     * Multipart POST relative to the route's base URL. The two file parts carry their own field
     * names and file names.
     */
    @Multipart
    @POST("vod/publish")
    Call<PublishResult> publish(@Part("signature") RequestBody signature,
                                @Part("auto_publish") RequestBody autoPublish,
                                @Part MultipartBody.Part video,
                                @Part MultipartBody.Part cover);
}
