/*
 * Base login-state change event carrying its EventType; the protected constructor limits creation
 * to subclasses and same-package code.
 */
package com.tencent.wglogin.datastruct;

/**
 * 表示用户登陆认证信息更新。
 */
public class AuthEvent {
	public static enum EventType {
		AUTH_CREATED,
		AUTH_CLEARED,
		AUTH_UPDATED,
		WEB_TOKEN_UPDATED,
		;
	}

	EventType type;

	protected AuthEvent(EventType type) {
		this.type = type;
	}

	public EventType getType(){
		return type;
	}


}
