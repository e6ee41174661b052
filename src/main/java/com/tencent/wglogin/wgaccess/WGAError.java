/*
 * Pairs a failed WGARequest with an ErrorCode2 for AccessRequestListener. ErrorCode2 lists the
 * negative int codes that the engine, the parser and the channel report.
 */
package com.tencent.wglogin.wgaccess;

public class WGAError {
    WGARequest request;
    ErrorCode2 error;

    WGAError(WGARequest req, ErrorCode2 code) {

        this.request = req;
        this.error = code;
    }

    public ErrorCode2 getError() {
        return error;
    }

    @Override
    public String toString() {
        return "WGAError{" +
                "request=" + request +
                ", error=" + error +
                '}';
    }

    /**
     * Codes in the -2000x range are raised in this package, such as AUTH_CLEARED by WGAEngine and
     * EMPTY_BODY or FORMAT_ERROR by WGAFuture. Channel errors arrive as ints and go through
     * fromCode.
     */
    public enum ErrorCode2 {
        UNKNOWN(-1),
        DISCARD_RETRY(-20001),
        WAIT_CHANNEL_TIMEOUT(-20002),
        AUTH_CLEARED(-20003),
        EMPTY_BODY(-20004),
        PARSE_ERROR(-20005),
        FORMAT_ERROR(-20007),
        BUSINESS_ERROR(-20008),

        /*同步信息客户端错误码*/
        WAIT_SERVER_TIME_OUT(-10001),
        /*发送连接错误*/
        SEND_FAILED(-10002),
        /*接收连接错误*/
        CONNECT_ABORT(-10003),
        /*连接关闭*/
        CHANNEL_CLOSED(-10004),
        /*ticket过期*/
        TICKET_EXPIRED(-10005),
        /*清空*/
        CHANNEL_DESTROYED(-10006),
        /*超时发送*/
        WAIT_SEND_TIMEOUT(-10007);

        ErrorCode2(int code) {
            this.code = code;
        }

        private int code;

        public int getCode() {
            return code;
        }

        /*package*/
        static ErrorCode2 fromCode(int code) {
            switch (code) {
                case -20001:
                    return DISCARD_RETRY;
                case -20002:
                    return WAIT_CHANNEL_TIMEOUT;
                case -20003:
                    return AUTH_CLEARED;
                case -20004:
                    return EMPTY_BODY;
                case -20005:
                    return PARSE_ERROR;
                case -20006:
                    return CHANNEL_DESTROYED;
                case -20007:
                    return FORMAT_ERROR;
                case -20008:
                    return BUSINESS_ERROR;
                case -10001:
                    return WAIT_SERVER_TIME_OUT;
                case -10002:
                    return SEND_FAILED;
                case -10003:
                    return CONNECT_ABORT;
                case -10004:
                    return CHANNEL_CLOSED;
                case -10005:
                    return TICKET_EXPIRED;
                case -10006:
                    return CHANNEL_DESTROYED;
                case -10007:
                    return WAIT_SEND_TIMEOUT;
            }
            return UNKNOWN;
        }
    }
}
