/*
 * AuthEvent subtype whose protected constructor only passes the event type upward.
 */
package com.tencent.wglogin.wgauth;

import com.tencent.wglogin.datastruct.AuthEvent;

public class AuthRequest extends AuthEvent {
    protected AuthRequest(AuthEvent.EventType eventType) {
        super(eventType);
    }
}
