/*
 * Turns raw FeedBean rows into typed subclasses chosen by feedType, parses each bean's JSON data
 * string into the matching form, and precomputes display text. convertFeeds walks the timeline
 * list in order and calls convertBean for each row. A forwarded post finds its source in tranList
 * by id, and both the outer bean and its forward are converted recursively. putExtras runs on each
 * produced bean to attach the name, role tag, identity, time and hot comment text, and it parses
 * comment pictures. An exception in one row drops only that row.
 */
package com.tencent.wegame.moment.fmmoment

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.tencent.wegame.core.AppContextHolder2
import com.tencent.wegame.framework.moment.value.ViewSize
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.ArticleForm
import com.tencent.wegame.moment.fmmoment.models.BaseForm
import com.tencent.wegame.moment.fmmoment.models.EvaluationForm
import com.tencent.wegame.moment.fmmoment.models.FeedArticleBean
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.models.FeedEvaluationBean
import com.tencent.wegame.moment.fmmoment.models.FeedImageBean
import com.tencent.wegame.moment.fmmoment.models.FeedUgcBean
import com.tencent.wegame.moment.fmmoment.models.FeedUndefineBean
import com.tencent.wegame.moment.fmmoment.models.FeedVideoBean
import com.tencent.wegame.moment.fmmoment.models.ImageForm
import com.tencent.wegame.moment.fmmoment.models.ImageFormCompat
import com.tencent.wegame.moment.fmmoment.models.PicForm
import com.tencent.wegame.moment.fmmoment.models.UgcForm
import com.tencent.wegame.moment.fmmoment.models.VideoForm
import com.tencent.wegame.moment.fmmoment.span.FeedTextBuilder
import com.tencent.wegame.moment.util.GsonUtils

class FeedBeanConverter
/**
 * 转换原始数据（FeedBean）,按需处理文字（FeedText）预加载
 */
(spanner: FeedTextBuilder) {
    // Used only by putExtras for the MomentViewHelper span and text builders.
    private val context: Context = AppContextHolder2.onKickOff()

    // The output keeps the order of timeList. tranList only supplies forward sources and never
    // adds items of its own, and rows that throw or convert to null are left out, so the result
    // can be shorter than timeList.
    fun convertFeeds(timeList: List<FeedBean>, tranList: List<FeedBean>): List<FeedBean> {
        val beans = ArrayList<FeedBean>()
        for (bean in timeList) {
            // Every exception is caught per row, so one bad data string skips that bean and the
            // loop continues with the next one.
            try {
                val feedBean = convertBean(bean, tranList, bean.feedType)
                if (feedBean != null) {
                    beans.add(feedBean)
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return beans
    }

    // feedType is passed apart from bean.feedType so that the FORWARD branch can reconvert the
    // outer bean under the type of the post it forwards.
    private fun convertBean(bean: FeedBean, tranList: List<FeedBean>?, feedType: Int): FeedBean? {
        // Text, single image and gallery posts all share FeedImageBean and ImageForm.
        if (FeedType.TEXT.code == feedType || FeedType.IMAGE.code == feedType || FeedType.IMAGE_GALLERY.code == feedType) {
            val imageBean = FeedImageBean()
            imageBean.copy(bean)
            try {
                // Only a JsonSyntaxException switches to the compat form. If the compat parse also
                // fails, that exception reaches convertFeeds and the row is dropped.
                imageBean.images = GsonUtils.fromJson(imageBean.data, ImageForm::class.java)
            } catch (e: JsonSyntaxException) {
                // older data format: fall back to the compat form with default image sizes
                val imageForm = GsonUtils.fromJson(imageBean.data, ImageFormCompat::class.java)
                imageBean.images = ImageForm()
                imageBean.images?.image_ids = imageForm.image_ids
                imageBean.images?.image_urls = imageForm.image_urls
                imageBean.images?.image_types = imageForm.image_types
                imageBean.images?.content = imageForm.content
                // The compat form carries no sizes, so each url gets a 100 by 100 placeholder. For
                // example, 3 urls give three ViewSize(100, 100) entries, while 0 urls leave
                // image_sizes unset.
                val imageCount = imageBean.images?.image_urls?.size ?: 0
                if (imageCount > 0) {
                    val imageSizes = ArrayList<ViewSize>()
                    for (i in 0 until imageCount) {
                        imageSizes.add(ViewSize(100, 100))
                    }
                    imageBean.images?.image_sizes = imageSizes
                }
            }

            // The formatted text is stored on the form during conversion, so binding does not have
            // to build it later.
            imageBean.images?.contentChar = FeedTextBuilder.formatForm(imageBean.images)

            putExtras(imageBean)
            return imageBean
        }
        if (FeedType.VIDEO.code == feedType) {
            val videoBean = FeedVideoBean()
            videoBean.copy(bean)
            videoBean.video = GsonUtils.fromJson(videoBean.data, VideoForm::class.java)

            videoBean.video?.contentChar = FeedTextBuilder.formatForm(videoBean.video)

            putExtras(videoBean)
            return videoBean
        }
        if (FeedType.UGC.code == feedType) {
            val ugcBean = FeedUgcBean()
            ugcBean.copy(bean)
            ugcBean.ugc = GsonUtils.fromJson(ugcBean.data, UgcForm::class.java)

            ugcBean.ugc?.contentChar = FeedTextBuilder.formatForm(ugcBean.ugc)

            putExtras(ugcBean)
            return ugcBean
        }
        if (FeedType.ARTICLE.code == feedType) {
            val articleBean = FeedArticleBean()
            articleBean.copy(bean)
            articleBean.article = GsonUtils.fromJson(articleBean.data, ArticleForm::class.java)

            articleBean.article?.contentChar = FeedTextBuilder.formatForm(articleBean.article)

            putExtras(articleBean)
            return articleBean
        }
        if (FeedType.EVALUATION.code == feedType) {
            val evaluationBean = FeedEvaluationBean()
            evaluationBean.copy(bean)
            evaluationBean.evaluation = GsonUtils.fromJson(evaluationBean.data, EvaluationForm::class.java)

            evaluationBean.evaluation?.contentChar = FeedTextBuilder.formatForm(evaluationBean.evaluation)

            putExtras(evaluationBean)
            return evaluationBean
        }
        if (FeedType.FORWARD.code == feedType) {
            val forwardBean = findForwardBean(bean, tranList)
            // With no source found, 0 is used as the type, so the branch taken depends on which
            // FeedType code, if any, equals 0. A null result drops the whole forward.
            val feedBean = convertBean(bean, tranList, forwardBean?.feedType ?: 0)
            if (feedBean == null) {
                return null
            } else {
                if (forwardBean != null) {
                    // findForwardBean returns only sources not flagged isForward. A missing source
                    // leaves forward unset while the outer bean is still returned.
                    feedBean.forward = convertBean(forwardBean, tranList, forwardBean.feedType)
                }
                putExtras(feedBean)
                return feedBean
            }

        } else {
            // Any type that matches no branch becomes a FeedUndefineBean parsed with the generic
            // BaseForm.
            val undefineBean = FeedUndefineBean()
            undefineBean.copy(bean)
            undefineBean.base = GsonUtils.fromJson(undefineBean.data, BaseForm::class.java)

            undefineBean.base?.contentChar = FeedTextBuilder.formatForm(undefineBean.base)

            putExtras(undefineBean)
            return undefineBean
        }
    }

    // The first tranList entry whose iid equals the bean's tiid decides the result. If that entry
    // is flagged isForward, the search stops and returns null without checking later entries, and
    // a null tranList also gives null.
    private fun findForwardBean(bean: FeedBean, tranList: List<FeedBean>?): FeedBean? {
        tranList ?: return null
        for (forward in tranList) {
            if (forward.iid == bean.tiid) {
                if (!forward.isForward) {
                    return forward
                }
                break
            }
        }
        return null
    }

    private fun putExtras(feedBean: FeedBean) {
        // Owner fields are read through safe calls, so a bean with no owner_info passes nulls into
        // these helpers.
        feedBean.putExtra("userName", MomentViewHelper.buildNameWithBadge(context, feedBean.owner_info?.nick, 15, feedBean.owner_info?.type))
        feedBean.putExtra("roleDesc", MomentViewHelper.buildTagSpan(context, feedBean.owner_info?.game_role_info?.role_info, feedBean.owner_info?.game_role_info?.tier_name, feedBean.owner_info?.game_role_info?.mode))
        feedBean.putExtra("identityName", MomentViewHelper.getOwnerDesc(feedBean.owner_info, feedBean.game_id, feedBean.type, feedBean.source))
        feedBean.putExtra("publishTime", MomentViewHelper.formatTime(feedBean.time, feedBean.now_time))

        // Every converted bean starts with attachWindow set to false.
        feedBean.putExtra("attachWindow", false)
        val hotCommentList = feedBean.hot_comment_list
        if (hotCommentList != null && hotCommentList.size > 0) {
            for (form in hotCommentList) {
                // pic_info is parsed only when it is a non-empty String, and other values leave
                // pic_form unchanged. It must be a JSON array: asJsonArray throws
                // IllegalStateException on anything else, which drops the whole bean in
                // convertFeeds.
                if (!TextUtils.isEmpty(form.pic_info as? String)) {
                    val parser = JsonParser()
                    val elem = parser.parse(form.pic_info as String)
                    val array = elem.asJsonArray
                    val pics = ArrayList<PicForm>()
                    for (json in array) {
                        val gson = json.toString()
                        pics.add(GsonUtils.fromJson(gson, PicForm::class.java))
                    }
                    form.pic_form = pics
                }

                // Each comment writes the same key, so after the loop only the last hot comment's
                // ellipsized text remains.
                feedBean.putExtra("commentText", FeedTextBuilder.ellipsize(form.content, 110, "", ""))
            }
        }
    }
}
