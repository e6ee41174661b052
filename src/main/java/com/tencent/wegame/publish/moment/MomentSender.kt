/*
 * Turns the user's text, topics and uploaded image or video details into one publish request,
 * posts it, and reports the outcome to a PublishCallback. send picks the video, image or text form
 * in buildParam. Each builder first calls fillCommonFields for the user, game and topics, then
 * sets its own type and serializes a PublishData into the param's data string. The constructor
 * values are the only shared state and every builder reads them, so one sender can build repeated
 * requests. sendRequest enqueues the Retrofit call and turns the reply into onComplete or onError.
 */
package com.tencent.wegame.publish.moment

import android.content.Context
import android.util.Log
import app.log2.Logger
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.util.ListUtils
import com.tencent.wegame.imagetype.ContentSender
import com.tencent.wegame.imagetype.ImageInfo
import com.tencent.wegame.imagetype.PublishCallback
import com.tencent.wegame.publish.vote.VoteInfo
import com.tencent.wegame.resources2.ErrorCodes as ErrorStrings
import com.tencent.wegame.service.business.upload.VideoUploadInfo
import retrofit2.Call
import retrofit2.Response

class MomentSender(
        context: Context,
        private val userId: String,
        private val content: String,
        private val gameId: Int,
        private val selectedTopicList: List<String>,
        private val vote: VoteInfo?
) : ContentSender {

    val tag = "MomentSender"

    private fun buildTextParam(): PublishTextParam {

        val param = PublishTextParam()
        // Common fields are filled before the type is set, so the type set just after is the one
        // that is sent.
        fillCommonFields(param)
        param.type = PublishType.Text.code
        val data = PublishData()
        data.content = content
        // number is the content's UTF-16 length, so "hi😀" gives 4, not 3.
        data.number = data.content.length
        // data holds JSON text inside the JSON body, so the server receives an escaped string
        // rather than a nested object.
        param.data = createGson().toJson(data)
        return param
    }

    private fun createGson(): Gson {
        val builder = GsonBuilder()
        // Null PublishData fields are written as JSON null instead of being left out.
        builder.serializeNulls()
        return builder.create()
    }

    override fun send(imgUrlList: MutableMap<String, ImageInfo>, videoInfo: VideoUploadInfo?, videoPath: String?, videoTitle: String?, sendCategory: Int, publishCallBack: PublishCallback) {
        // A null video path or title becomes an empty string before building.
        sendRequest(buildParam(imgUrlList, videoInfo, videoPath ?: "", videoTitle ?: "", sendCategory), publishCallBack)
    }

    private fun buildParam(imgUrlList: MutableMap<String, ImageInfo>, videoInfo: VideoUploadInfo?, videoPath: String, videoTitle: String, sendCategory: Int): PublishParam {
        // Video wins over images, and images win over text: with both video info and images, only
        // the video is sent.
        return when {
            videoInfo != null -> buildVideoParam(videoInfo, videoPath, videoTitle, sendCategory)
            !ListUtils.isEmpty(imgUrlList) -> buildImgParam(imgUrlList)
            else -> buildTextParam()
        }
    }

    private fun fillCommonFields(param: PublishParam) {
        param.uid = userId
        // A game id of zero or below leaves the default 0 in place.
        if (gameId > 0) {
            param.gameId = gameId
        }
        if (!ListUtils.isEmpty(selectedTopicList)) {
            // Each topic string becomes its own TopicCtx in list order, and duplicates are kept.
            selectedTopicList.forEach {
                param.topicList.add(TopicCtx().apply {
                    content = it
                })
            }
        }
        if (vote != null) {
            //TODO 看下这里需要不需要对vote信息进行处理
        }
    }

    private fun buildVideoParam(videoInfo: VideoUploadInfo, videoPath: String, videoTitle: String, sendCategory: Int): PublishVideoParam {
        val param = PublishVideoParam()
        fillCommonFields(param)
        param.type = PublishType.Video.code
        // This changes the caller's VideoUploadInfo, so the title stays on that object after the
        // call.
        videoInfo.name = videoTitle
        // The same video object goes both in the video field and inside the data JSON.
        param.video = videoInfo
        val data = PublishData()
        data.content = content
        data.number = data.content.length
        data.videoInfo = videoInfo
        param.data = createGson().toJson(data)
        return param
    }

    private fun buildImgParam(imgUrlList: MutableMap<String, ImageInfo>): PublishImgParam {
        val param = PublishImgParam()
        fillCommonFields(param)
        param.type = PublishType.Img.code
        val data = PublishData()
        data.content = content
        data.number = data.content.length

        // The three lists stay parallel: index i in each describes the same image, in the map's
        // iteration order, and the map keys are not sent.
        for (entry in imgUrlList.entries) {
            data.imageUrls.add(entry.value.urlPath)
            data.imageSizes.add(ImgSize(entry.value.width, entry.value.height))
            data.imageTypes.add(entry.value.mimeType)
        }
        param.data = createGson().toJson(data)
        return param
    }

    private fun sendRequest(param: PublishParam, publishCallback: PublishCallback) {
        val api = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
        CallExecutor.enqueue(api.create(PublishApi::class.java).publish(param), object : ResponseCallback<PublishRsp> {
            override fun onSuccess(call: Call<PublishRsp>, response: Response<PublishRsp>) {
                val body = response.body()
                // Only a body with result 0 counts as success; a missing body or any other result
                // is an error.
                if (body != null && body.result == 0) {
                    publishCallback.onComplete()
                } else {
                    Logger.error(tag, "onResponse body:" + body)

                    if (body != null)
                        // When a body exists, the server's own code and message are passed on.
                        publishCallback.onError(body.result, body.errmsg)
                    else
                        publishCallback.onError(ErrorStrings.PublishMomentContent.code,
                                ErrorStrings.PublishMomentContent.msg)
                }
            }

            override fun onFailure(call: Call<PublishRsp>, t: Throwable) {
                Logger.debug(tag, "onFailure " + Log.getStackTraceString(t))
                // A failed call reports the same fixed error as a missing body.
                publishCallback.onError(ErrorStrings.PublishMomentContent.code, ErrorStrings.PublishMomentContent.msg)
            }
        })
    }
}
