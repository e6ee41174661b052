/*
 * Shared client-side error constants built on BaseError. Because comparison uses the code alone,
 * any BaseError with code -10003 equals networkTimeout.
 */
package app.error;

public class CommonErrors {
    // ==============客户端错误码==============

    public static final BaseError success = new BaseError(0, "SUCCESS", "成功");

    /**
     * Code -1 is the same value as Defaults.invalidId.
     */
    public static final BaseError unknownError = new BaseError(-1, "UNKNOWN_ERROR", "未知错误");

    public static final BaseError networkInvalid = new BaseError(-10002, "NETWORK_INVALID", "网络不可用");

    public static final BaseError networkTimeout = new BaseError(-10003, "NETWORK_TIMEOUT", "网络超时");

    static {
        new BaseError(-10004, "OPERATE_TIMEOUT", "操作超时");

        new BaseError(-10005, "EMPTY_DATA", "空数据");

        new BaseError(-10005, "INVALID_PARAM", "无法拉取数据");

        new BaseError(-10006, "ACCESS_DENIED", "拒绝访问");

        new BaseError(-10007, "NOT_AUTH", "未登录到接入服务器");

        new BaseError(-10008, "NULL_DATA", "空数据");
    }

}
