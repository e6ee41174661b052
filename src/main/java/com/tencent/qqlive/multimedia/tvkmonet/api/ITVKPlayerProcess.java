/*
 * Contract for a player process: prepare it first, then add or remove effects and load a sticker
 * model, with integer status results.
 */
package com.tencent.qqlive.multimedia.tvkmonet.api;

import java.util.Map;

public interface ITVKPlayerProcess {

    public final static int WIDGET_ERROR = -1;
    public final static int WIDGET_OK = 0;


    /*
     * 准备相关资源和变量。如果有失败，会返回失败值
     * */
    int prepare();

    void addEffect(TVKPlayerEffect effect);

    void removeEffect(TVKPlayerEffect effect);


    /*
     * 加载表情模型
     * */
    int prepareSTModel(Map<String, String> config);



}
