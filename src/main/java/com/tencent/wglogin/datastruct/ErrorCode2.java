package com.tencent.wglogin.datastruct;

/**
 * Codes are negative except SUCCESS (0) and HTTP_CHANNEL_ERROR (6), so a sign check alone does not
 * separate failures.
 */
public enum ErrorCode2 {
	/**
	 * 成功
	 */
	SUCCESS(0),

	/**
	 * 未知错误
	 */
	UNKNOWN(-1),
	TIME_OUT(-2),
	REENTER(-3),	// 重复登录
	SDK_ERROR(-4),	// SDK自身问题
	EXPIRED(-5),	// 过期
	UNINSTALL(-6),	// app not installed

	/**
	 * 用户取消授权
	 */
	CANCELED(-7),

	/**
	 * 网络请求错误
	 */
	NET_ERROR(-8),

	/**
	 * session 错误
	 */
	SESSION_ERROR(-9),

	/**
	 * 业务错误
	 */
	BUSINESS_ERROR(-10),

	/**
	 * 返回的回复格式不正确
	 *
	 */
	RESPONSE_FORMAT_INVALID(-11),


	/**
	 * 请求取消
	 */
	REQUEST_CANCEL(-12),


	/**
	 * http 通道错误
	 */
	HTTP_CHANNEL_ERROR(6),

	/**
	 * userid and auth not match.
	 */
	USER_NOT_MATCH(-13),

	/**
	 * sso token不可用
	 */
	SSO_TOKEN_INVALID(-14),

	/**
	 * wg token不可用
	 */
	WG_TOKEN_INVALID(-15),

	/**
	 * 没有调用 auth 之前就 调用了 refresh
	 */
	CALL_BEFORE_AUTH(-16),

	/**
	 * 调用 Native 出错了
	 */
	CALL_NATIVE_FAIL(-17),

	/**
	 * license 不可用
	 */
	LICENSE_INVALID(-18),

	/**
	 * 没有提取到 WT 的 ticket
	 */
	NO_WT_EXTRACT_TICKET(-19),

	/**
	 * 没有初始化就进行了部分操作
	 */
	SDK_NOT_INIT(-20);

	/**
	 * Constants are shared singletons, so message and extraCode set here are seen by every holder
	 * of the same constant until overwritten.
	 */
	private String message;
	private int code;		// error code
	private int extraCode; // extra code
	ErrorCode2(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * 一般情况下<code>extraCode</code>用来显示给用户看，当发生错误情况下，调试更方便
	 *
	 * 有些错误码没有对应的<code>extraCode</code>，这时候它的值为0。
	 */
	public int getExtraCode() {
		// Stays 0 until setExtraCode is called on this constant.
		return extraCode;
	}

	/**
	 * 记录用户看到的错误码
	 */
	public void setExtraCode(int subCode) {
		this.extraCode = subCode;
	}

	/**
	 * 一般情况下<code>message</code>用来显示给用户看，当发生错误情况下，调试更方便
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Maps a login2 result code to an ErrorCode2 and stores the extra code and message on it.
	 */
	public static ErrorCode2 fromCode(int login2ResultErrcode, int errorCode, String message) {
		// Only login2 codes 1 to 6 map to a specific constant; any other value, including 0,
		// yields UNKNOWN.
		ErrorCode2 errorCode2;
		switch (login2ResultErrcode) {
			case 1:
				errorCode2 = NET_ERROR;
				break;
			case 2:
				errorCode2 = SESSION_ERROR;
				break;
			case 3:
				errorCode2 = BUSINESS_ERROR;
				break;
			case 4:
				errorCode2 = RESPONSE_FORMAT_INVALID;
				break;
			case 5:
				errorCode2 = REQUEST_CANCEL;
				break;
			case 6:
				errorCode2 = HTTP_CHANNEL_ERROR;
				break;
			default:
				errorCode2 = UNKNOWN;
				break;
		}
		// This writes onto the shared constant, so a later fromCode call with the same result
		// replaces the extra code and message seen by earlier callers.
		errorCode2.setExtraCode(errorCode);
		errorCode2.setMessage(message);
		return errorCode2;
	}
}
