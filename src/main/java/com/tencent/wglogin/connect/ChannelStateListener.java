/*
 * Defines the channel states that native code reports as integers, and the callback that receives
 * them through Channel.registerStateReceiver.
 */
package com.tencent.wglogin.connect;

import android.support.annotation.NonNull;

public interface ChannelStateListener {
    /**
     * Codes are grouped by tens: 0 to 3 for the channel lifecycle, the 10s for license fetching,
     * the 20s for connecting and the 30s for authorizing, each group ending with a succeed or
     * failed state.
     */
    enum ChannelState {
        ChannelState_Open(0),
        ChannelState_Close(1),
        ChannelState_Disconnected(2),
        ChannelState_KickUser(3),
        ChannelState_FetchingLicense(10),
        ChannelState_FetchLicenseSucceed(11),
        ChannelState_FetchLicenseFailed(12),
        ChannelState_Connecting(20),
        ChannelState_Connected(21),
        ChannelState_ConnectFailed(22),
        ChannelState_Authorizing(30),
        ChannelState_AuthorizeSucceed(31),
        ChannelState_AuthorizeFailed(32);

        private int code;

        ChannelState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Inverse of getCode for the listed codes. Any other value falls to ChannelState_Close, so
         * 5 and 23 both come back as ChannelState_Close rather than null.
         */
        public static ChannelState fromCode(int code) {
            switch (code) {
                case 0:
                    return ChannelState_Open;
                case 1:
                    return ChannelState_Close;
                case 2:
                    return ChannelState_Disconnected;
                case 3:
                    return ChannelState_KickUser;
                case 10:
                    return ChannelState_FetchingLicense;
                case 11:
                    return ChannelState_FetchLicenseSucceed;
                case 12:
                    return ChannelState_FetchLicenseFailed;
                case 20:
                    return ChannelState_Connecting;
                case 21:
                    return ChannelState_Connected;
                case 22:
                    return ChannelState_ConnectFailed;
                case 30:
                    return ChannelState_Authorizing;
                case 31:
                    return ChannelState_AuthorizeSucceed;
                case 32:
                    return ChannelState_AuthorizeFailed;

                default:
                    return ChannelState_Close;
            }
        }
    }

    /**
     * Invoked on the main thread; an exception thrown here is caught and printed by Channel.
     */
    void onStateChanged(@NonNull ChannelState state);

}
