/*
 * Base for push consumers: a subclass fixes its business types at construction and implements
 * onPush. subscribe and unsubscribe register one listener on a Channel for those types, and each
 * message is passed on with cmd always 0.
 */
package com.tencent.wglogin.wgaccess;

import com.tencent.wglogin.connect.Channel;
import com.tencent.wglogin.connect.PushListener;
import com.tencent.wglogin.connect.PushMessage;

/**
 * Push 消息订阅器
 *
 */

public abstract class PushSubscriber {

    public PushSubscriber(int[] businessTypes) {
        // Cloned so later changes to the caller's array do not change the subscribed types; a null
        // array throws NullPointerException.
        this.businessTypes = (int[]) businessTypes.clone();
    }

    protected abstract void onPush(int businessType, int cmd, byte[] data);

    public int[] getBusinessTypes() {
        return businessTypes;
    }

    void unsubscribe(Channel channel) {
        channel.unregisterMessageReceiver(businessTypes, messageListener);
    }

    void subscribe(Channel channel) {
        channel.registerMessageReceiver(businessTypes, messageListener);
    }

    private int[] businessTypes;

    /**
     * The same listener instance is used for register and unregister, so unregister removes what
     * subscribe added.
     */
    private PushListener messageListener = new PushListener() {

        @Override
        public void onMessage(PushMessage message) {
            onPush(message.getBusinessType(), 0, message.getBody());
        }

    };

}
