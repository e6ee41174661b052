/*
 * Adds server-side error constants to those of CommonErrors. Since it extends CommonErrors,
 * inherited fields such as success can also be read as ServerErrors.success.
 */
package app.error;

public class ServerErrors extends CommonErrors {
    // ==============服务器错误码==============

    static {
        new BaseError(-20001, "FORMAT_ERROR", "格式错误");

        new BaseError(-20002, "SERVER_ERROR", "服务器内部错误");

        new BaseError(-20003, "CONNECT_FAIL", "连接服务器失败");

        new BaseError(-20004, "IO_ERROR", "读取信息失败");

        new BaseError(-20005, "RETRY_LATER", "请稍候再试");

        new BaseError(-20006, "CONNECT_CLOSED", "服务器连接已断开");

        new BaseError(-20007, "UNABLE_RETRY", "无法重试");
    }

    public static final BaseError businessError = new BaseError(-20008, "BUSINESS_ERROR", "业务数据错误");

}
