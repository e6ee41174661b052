/*
 * Sends a launch request for one game over the channel and reports the outcome to a
 * LaunchGameListener. launchGame wraps the game id and flags in a LaunchGameTask, sends it, and
 * attaches the response and error handlers to the returned request. A decoded response yields
 * either onLaunched with the RTSP port or onLaunchFailed with the response's result and error
 * code. A channel error yields onLaunchFailed with the error's type code and reason.
 */
package com.tencent.motegame.channel.gamelistpage;

import com.tencent.motegame.channel.request.BaseRequestFactory;
import com.tencent.motegame.channel.request.BaseResponseSink;
import com.tencent.motegame.channel.request.ChannelError;
import com.tencent.motegame.channel.request.ChannelManager;
import com.tencent.motegame.channel.request.ChannelRequest;
import com.tencent.motegame.channel.request.ErrorCallback;
import com.tencent.motegame.proto.BusinessId;
import com.tencent.motegame.proto.EnumGameStreamingError;
import com.tencent.motegame.proto.EnumLaunchGameState;
import com.tencent.motegame.proto.LaunchGameRequest;
import com.tencent.motegame.proto.LaunchGameResponse;
import app.log2.Logger;

import java.io.IOException;

public class LaunchGameHelper {

    /**
     * Request factory whose command is the launch-game business id and whose body is a
     * LaunchGameRequest carrying the given game id and flags.
     */
    static class LaunchGameTask extends BaseRequestFactory {

        private int gameId;
        private int flags;

        public LaunchGameTask(int gameId, int flags) {
            this.gameId = gameId;
            this.flags = flags;
        }

        @Override
        protected int getCmd() {
            return BusinessId.BusinessId_LaunchGame.getValue();
        }

        @Override
        protected byte[] getBody() {
            LaunchGameRequest.Builder builder = new LaunchGameRequest.Builder();
            builder.gameId(gameId);
            builder.flags(flags);
            Logger.info("LaunchGameHelper", "build launch game request, gameId = " +
                    gameId + " flags = " + flags);
            return builder.build().encode();
        }
    }

    public interface LaunchGameListener {
        void onLaunched(int rtspPort);

        void onLaunchFailed(int errorType, int errorCode);
    }

    /**
     * Failure is reported only when the result is the launch-game error and the code is not
     * kLaunchSuccess, or when rtsp_port is missing. Every other result counts as launched and
     * reads rtsp_port.
     */
    private BaseResponseSink responseHandler = new BaseResponseSink() {
        @Override
        protected void onData(byte[] body, int cmd, ChannelRequest request) throws IOException {
            Logger.info("LaunchGameHelper", "launch game result, businessId = " + cmd + ";" +
                    "mListener:" + listener);
            // Replies with another command, or replies that arrive while no listener is set, are
            // ignored without decoding. setListener must therefore be called before the launch
            // reply comes back.
            if (cmd == BusinessId.BusinessId_LaunchGame.getValue() && listener != null) {
                LaunchGameResponse response = LaunchGameResponse.ADAPTER.decode(body);
                Logger.info("LaunchGameHelper", "launch game result, errorType = " +
                        response.result +
                        " errorCode = " + response.error_code);

                // intValue() on result or error_code throws NullPointerException when that field
                // is missing. The IOException is declared on onData.
                if ((response.result.intValue() == EnumGameStreamingError.kGameStreamingErrorLaunchGame.getValue()
                        && response.error_code.intValue() != EnumLaunchGameState.kLaunchSuccess.getValue())
                        || response.rtsp_port == null) {
                    listener.onLaunchFailed(response.result.intValue(), response.error_code.intValue());
                } else {
                    listener.onLaunched(response.rtsp_port.intValue());
                }
            }
        }
    };

    private ErrorCallback errorHandler = new ErrorCallback() {
        @Override
        public void onError(ChannelError error) {
            Logger.info("LaunchGameHelper", "handleError： " + error);
            if (listener != null) {
                // Channel failures use the same callback as response failures. The error's type
                // code fills the errorType slot and its reason fills the errorCode slot.
                listener.onLaunchFailed(error.getType().getCode(), error.getReason());
            }
        }
    };

    /**
     * One listener serves every launch sent through this helper. The handlers read this field only
     * when a reply arrives, so replacing it redirects replies for launches still pending.
     */
    private LaunchGameListener listener;

    public void setListener(LaunchGameListener listener) {
        this.listener = listener;
    }

    public void launchGame(int gameId, int flags) {
        // Each call builds a new task, so several launches may be pending at once, all sharing
        // this helper's handlers and listener.
        ChannelRequest request = ChannelManager.sendRequest(new LaunchGameTask(gameId, flags));
        request.setResponseHandler(responseHandler);
        request.setErrorHandler(errorHandler);
    }
}
