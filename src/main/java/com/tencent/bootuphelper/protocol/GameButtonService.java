/*
 * Retrofit interface for fetching the configured function buttons. getButtonList POSTs a JSON
 * GameButtonsRequestBody to the relative path "conf/button/getList" and yields a GameButtonsRsp
 * whose list holds one FunctionButtonData per button. The nested classes are marked @Keep so
 * shrinking leaves their public field names intact, because those names are the JSON keys on both
 * sides.
 */
package com.tencent.bootuphelper.protocol;

import android.support.annotation.Keep;

import cache.http.Result;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GameButtonService {


    @POST("conf/button/getList")
    @Headers("Content-Type: application/json; charset=utf-8")
    Call<GameButtonsRsp> getButtonList(@Body GameButtonsRequestBody body);
    /** 配置功能接口 request **/
    @Keep
    class GameButtonsRequestBody {
        /**
         * Arguments come in the order category, then parentId, which is the reverse of the
         * assignment order below, so callers must pass them in that order.
         */
        public GameButtonsRequestBody(int category, int parentId) {
            this.parentId = parentId;
            this.category = category;
        }

        /** 机型 **/
        public int category;
        /** 父组件id **/
        public int parentId;

    }
    /**
     * Serializable so a whole button entry can be written with Java serialization.
     */
    @Keep
    class FunctionButtonData implements Serializable {
        /** 配置id **/
        public int buttonId;
        /** 对应gameId **/
        public int btnGameId;
        /** cchannelId **/
        public int cChannelIdOp;
        /** 事件id **/
        public int eventId;
        public int modId;
        /** 配置标题 **/
        public String name;
        /** 配置图标 **/
        public String icon;
        /** 分数 **/
        public int score;
        /** 配置类型 **/
        public int style;
        /** 游戏id **/
        public int gameId;
        /** uri参数 **/
        public String param;
        /** 功能类型 **/
        public int type;
        /** uri 字符串**/
        public String uri;
        /** 状态 **/
        public int status;
        /** 机型 **/
        public int category;
        /** 系统 **/
        public int system;
        /** 父组件id **/
        public int parentId;
        public int subCategory;
        public String subName;


    }

    @Keep
    class GameButtonsRsp extends Result {
        public List<FunctionButtonData> list;
    }

}
