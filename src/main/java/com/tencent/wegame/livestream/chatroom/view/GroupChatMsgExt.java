/*
 * A data holder with getter and setter pairs and no logic. supportTeamId is a boxed Integer, so a
 * missing team stays null instead of 0.
 */
package com.tencent.wegame.livestream.chatroom.view;

import android.support.annotation.Keep;

import com.tencent.wegame.framework.resource.IdentityBean;

/**
 * The extra part of a chat message, kept as JSON in {@link GroupChatMsg#getExt()}: the title the
 * sender shows and the team the sender cheers for.
 */
@Keep
public class GroupChatMsgExt {
    private IdentityBean title_show;
    private Integer supportTeamId;

    public Integer getSupportTeamId() { return supportTeamId; }
    public void setSupportTeamId(Integer supportTeamId) { this.supportTeamId = supportTeamId; }

    public IdentityBean getTitle_show() { return title_show; }
    public void setTitle_show(IdentityBean title_show) { this.title_show = title_show; }
}
