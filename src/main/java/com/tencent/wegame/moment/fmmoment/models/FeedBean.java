/*
 * Base of the typed feed beans: the shared server fields live here, and subclasses add one form
 * field and override getFormData to return it. getForwardText and getShareInfo reach the form only
 * through getFormData. On a plain FeedBean, therefore, the forward text is null and the share
 * title is null.
 */
package com.tencent.wegame.moment.fmmoment.models;

import android.support.annotation.Keep;

import com.tencent.wegame.livestream.util.FeedItem;
import com.tencent.wegame.moment.fmmoment.FeedType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One feed as the server sends it; data holds the type's form as JSON until FeedBeanConverter
 * parses it into a typed subclass. Extras keep display values computed once per bean.
 */
@Keep
public class FeedBean extends FeedItem {
    public String iid;
    public String tiid;
    public String owner;
    public String data;
    public int type;
    public long game_id;
    public String game_name;
    public String source;
    public String send_date;
    public long time;
    public long now_time;
    public int show_flag;
    public String prompt = "";
    public int great_num;
    public int can_great;
    public int comm_num;
    public int hot_comm_num;
    public int in_comm_num;
    public int in_repl_num;
    public int expose_num;
    public int tran_num;
    public int essential_code;
    public int top_flag;
    public OwnerInfo owner_info;
    public List<CommentForm> hot_comment_list;
    public FeedBean forward;

    /**
     * Shallow copy of the fields declared here. owner_info, hot_comment_list and forward end up
     * shared with the source. Anything declared in FeedItem or in a subclass, such as the typed
     * form, is left unchanged.
     */
    public void copy(FeedBean bean) {
        iid = bean.iid;
        tiid = bean.tiid;
        owner = bean.owner;
        data = bean.data;
        type = bean.type;
        game_id = bean.game_id;
        game_name = bean.game_name;
        source = bean.source;
        send_date = bean.send_date;
        time = bean.time;
        now_time = bean.now_time;
        show_flag = bean.show_flag;
        prompt = bean.prompt;
        great_num = bean.great_num;
        can_great = bean.can_great;
        comm_num = bean.comm_num;
        hot_comm_num = bean.hot_comm_num;
        in_comm_num = bean.in_comm_num;
        in_repl_num = bean.in_repl_num;
        expose_num = bean.expose_num;
        tran_num = bean.tran_num;
        essential_code = bean.essential_code;
        top_flag = bean.top_flag;
        owner_info = bean.owner_info;
        hot_comment_list = bean.hot_comment_list;
        forward = bean.forward;
    }

    public int getFeedType() {
        return type;
    }

    /**
     * Decided by type alone. forward may still be null, which getForwardType reports as 0.
     */
    public boolean isForward() {
        return type == FeedType.FORWARD.getCode();
    }

    /** A forward shows the content of the post it forwards; 0 when that post is missing. */
    public int getForwardType() {
        return forward == null ? 0 : forward.getFeedType();
    }

    /**
     * Any non-zero top_flag counts, negative values included.
     */
    public boolean isTopFeed() {
        return top_flag != 0;
    }

    /**
     * Null here. Subclasses return their form field, which can also be null.
     */
    public BaseForm getFormData() {
        return null;
    }

    /**
     * Null when getFormData is null, otherwise the form's getContentChar.
     */
    public CharSequence getForwardText() {
        BaseForm form = getFormData();
        return form == null ? null : form.getContentChar();
    }

    /**
     * Builds a new map on every call with only the title key. The key is present even when its
     * value is null.
     */
    public Map<String, Object> getShareInfo() {
        Map<String, Object> shareInfo = new HashMap<>();
        BaseForm form = getFormData();
        shareInfo.put("title", form == null ? null : form.getContent());
        return shareInfo;
    }

    public String getGame_name() {
        return game_name;
    }

    public OwnerInfo getOwner_info() {
        return owner_info;
    }

    public int getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public int getExpose_num() {
        return expose_num;
    }
}
