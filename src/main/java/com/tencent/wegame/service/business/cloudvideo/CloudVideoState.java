/*
 * Wraps one enabled flag exposed only by a getter; it defaults to false.
 */
package com.tencent.wegame.service.business.cloudvideo;

/**
 * 云视频状态
 */
public class CloudVideoState {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
