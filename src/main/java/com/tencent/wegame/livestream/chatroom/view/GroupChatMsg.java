/*
 * A plain holder with a getter and setter per field and no logic of its own. @Keep stops code
 * shrinking from removing or renaming the class and its members.
 */
package com.tencent.wegame.livestream.chatroom.view;

import android.support.annotation.Keep;

import java.util.Date;

/**
 * One chat message of a live room, as received over the chat channel or sent by the user;
 * ext holds a JSON {@link GroupChatMsgExt} (the sender's title).
 */
@Keep
public class GroupChatMsg {
    /**
     * The sender's user id; isOwnMessage in ChatRoomActivity compares it with the signed-in user's
     * id.
     */
    private String sender_uuid;
    private String nick_name;
    private String userIconUrl;
    private String text;
    private String ext;
    /**
     * May be null, and toString then prints null.
     */
    private Date time;
    /**
     * sequence and status are primitives, so an unset message reads 0 for both.
     */
    private long sequence;
    private int status;

    public String getSender_uuid() { return sender_uuid; }
    public void setSender_uuid(String sender_uuid) { this.sender_uuid = sender_uuid; }
    public String getNick_name() { return nick_name; }
    public void setNick_name(String nick_name) { this.nick_name = nick_name; }
    public String getUserIconUrl() { return userIconUrl; }
    public void setUserIconUrl(String userIconUrl) { this.userIconUrl = userIconUrl; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public Date getTime() { return time; }
    public void setTime(Date time) { this.time = time; }
    public long getSequence() { return sequence; }
    public void setSequence(long sequence) { this.sequence = sequence; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    @Override
    public String toString() {
        // Includes the sender id, nick, text, sequence, time and ext, but leaves out userIconUrl
        // and status.
        return "GroupChatMsg{sender=" + sender_uuid + ", nick=" + nick_name + ", text=" + text
                + ", seq=" + sequence + ", time=" + time + ", ext=" + ext + "}";
    }
}
