package com.tencent.wglogin.wgaccess;

import com.tencent.wglogin.datastruct.AuthType;

import java.util.Locale;

/**
 * 发起一次请求
 */

public abstract class WGARequest {

    abstract protected byte[] getBody();

    public abstract int getCommand();

    public abstract int getSubcmd();

    /**
     * 判断(ticket, ticketType)在重试的时候是否还有效。如果返回true，engine会重试。
     * 如果返回false，engine不会重试，而且整个请求会马上结束，回调用户请求失败。
     * <p>
     * 默认ticket始终可以重试
     *
     * @param ticket
     * @param ticketType
     * @return true 可以重试; false 跳过重试，直接返回请求失败
     */
    protected boolean isRetryable(String ticket, AuthType ticketType) {
        return true;
    }

    /**
     * 判断两组(ticket, ticketType)是否相同
     *
     * @param myTicket        内部使用
     * @param myTicketType    内部使用
     * @param otherTicket     另一组的ticket
     * @param otherTicketType 另一组的tickettype
     * @return 是否相同
     */
    protected boolean isSameRequest(String myTicket, AuthType myTicketType,
                                 String otherTicket, AuthType otherTicketType) {
        // Throws NullPointerException when otherTicket is null; myTicket may be null.
        return myTicketType == otherTicketType && otherTicket.equals(myTicket);
    }
    /**
     * 返回诊断信息
     * @return 诊断信息
     */
    @Override
    public String toString() {
        // For example, command 4096 prints as 0x1000.
        return String.format(Locale.ROOT, "WGARequest{command=0x%x, subcmd=%d}", getCommand(), getSubcmd());
    }
}
