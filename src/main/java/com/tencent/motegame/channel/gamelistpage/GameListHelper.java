/*
 * Fetches the cloud game list over the channel and passes a filtered, de-duplicated list of
 * GameListItem to a GameListListener. requestGameList clears the seen-id set, sends a request with
 * an empty body, and attaches the response and error handlers to the returned request. The
 * response handler keeps an entry only when its state is available, its supported state is
 * supported or not-supported, and its id is not yet in gameIds. Decode failures and channel errors
 * both reach the listener's onError.
 */
package com.tencent.motegame.channel.gamelistpage;

import com.tencent.motegame.channel.request.BaseRequestFactory;
import com.tencent.motegame.channel.request.BaseResponseSink;
import com.tencent.motegame.channel.request.ChannelError;
import com.tencent.motegame.channel.request.ChannelManager;
import com.tencent.motegame.channel.request.ChannelRequest;
import com.tencent.motegame.channel.request.ErrorCallback;
import com.tencent.motegame.proto.BusinessId;
import com.tencent.motegame.proto.GameEntry;
import com.tencent.motegame.proto.GameListRequest;
import com.tencent.motegame.proto.GameListResponse;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GameListHelper {

    /**
     * Ids seen in the current request cycle. The set is cleared by each requestGameList, filled as
     * entries are accepted, and readable through containsGameId.
     */
    private HashSet<Integer> gameIds = new HashSet<>();

    private BaseRequestFactory gameListRequest = new BaseRequestFactory() {
        @Override
        protected int getCmd() {
            return BusinessId.BusinessId_GameList.getValue();
        }

        @Override
        protected byte[] getBody() {
            GameListRequest.Builder builder = new GameListRequest.Builder();
            return builder.build().encode();
        }
    };

    private BaseResponseSink responseHandler = new BaseResponseSink() {
        @Override
        protected void onData(byte[] body, int cmd, ChannelRequest request) {
            try {
                if (cmd == BusinessId.BusinessId_GameList.getValue()) {
                    // If no listener is set when the data arrives, the body is not decoded and
                    // gameIds is not updated, so setListener must come before the reply.
                    if (listener != null) {
                        GameListResponse response = GameListResponse.ADAPTER.decode(body);
                        List<GameEntry> entries = response.entrys;
                        List<GameListItem> items = new ArrayList<>();
                        if (entries != null) {
                            AppLog.info("GameListHelper", "handleResponseBody:" + entries.size());
                            for (GameEntry entry : entries) {
                                GameListItem item = new GameListItem();
                                item.fromEntry(entry);
                                // For example, take entries with ids 7, 7 and 9, where 9 has state
                                // 100. The first 7 is kept, the second 7 is dropped as a
                                // duplicate, and 9 fails isAvailableState, giving one item.
                                if (GameListItem.isAvailableState(item.getState())
                                        && GameListItem.isSupportedState(item.supportedState)
                                        && !gameIds.contains(item.getGameId())) {
                                    gameIds.add(item.getGameId());
                                    items.add(item);
                                }
                            }
                        } else {
                            AppLog.info("GameListHelper", "handleResponseBody game list is null");
                        }
                        if (listener != null) {
                            listener.onGameListLoaded(items);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from decoding or building items is reported as PARSE_FAIL. Items
                // accepted before the failure are not delivered, though their ids stay in gameIds.
                AppLog.logException("GameListHelper", e.getMessage(), e);
                if (listener != null) {
                    listener.onError(new ChannelError(null, com.tencent.motegame.channel.ChannelError.PARSE_FAIL));
                }
            }
        }
    };

    private ErrorCallback errorHandler = new ErrorCallback() {
        @Override
        public void onError(ChannelError error) {
            AppLog.error("GameListHelper", "handleError:" + error.toString());
            if (listener != null) {
                listener.onError(error);
            }
        }
    };

    private GameListListener listener;

    public void setListener(GameListListener listener) {
        this.listener = listener;
    }

    /**
     * requestGameList clears the set, so an id added here only filters entries if it is added
     * after the request is sent and before its reply is parsed.
     */
    public void addGameId(int gameId) {
        gameIds.add(gameId);
    }

    public void requestGameList() {
        AppLog.info("GameListHelper", "requestGameList");

        gameIds.clear();

        ChannelRequest request = ChannelManager.sendRequest(gameListRequest);
        // A null request means nothing was sent. The listener gets an UNKNOWN error and no
        // handlers are attached.
        if (request == null) {
            AppLog.error("GameListHelper", "requestGameList request is null");
            if (listener != null) {
                listener.onError(new ChannelError(null, com.tencent.motegame.channel.ChannelError.UNKNOWN));
            }
            return;
        }
        request.setResponseHandler(responseHandler);
        request.setErrorHandler(errorHandler);
    }

    public boolean containsGameId(int gameId) {
        return gameIds.contains(gameId);
    }

    public interface GameListListener {
        void onError(ChannelError error);

        void onGameListLoaded(List<GameListItem> items);
    }

}
