/*
 * Runs one cloud game session as a client-side state machine driven by remote calls. startGame2
 * opens the video screen and asks the server to start the game. On success it starts a two-second
 * timer that polls the server until a stream address arrives, switches to PLAY, then polls the run
 * status. A start failure while starting or waiting, the one-minute wait timeout, or a reported
 * game exit or crash leads into stopGame2, which sends a stop request and returns to NONE. Every
 * state change goes through setGameState, which tells the listeners and GameLinkProxy; initialize
 * must come before startGame2 so that context and gameId are set.
 */
package com.tencent.gamelink.activities;

import android.content.Context;

import zennorio.log.LogFacade;
import com.tencent.gamelink.gamelinkproxy.GameLinkProxy;
import com.tencent.gamelink.services.PallasApiService;
import com.tencent.gamelink.services.ApiClientFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Process-wide singleton whose fields are read and written from the calling thread, from Retrofit
 * callbacks and from the Timer's own background thread.
 */
public class GameStateMgr {

    //上报状态
    private enum GameRunStatus {
        GAME_RUNING_UNKNOWN(0),   // 未知状态

        GAME_RUNING_STARTING(1),   // 启动中

        GAME_RUNING_RUNING(2),   // 正常运行

        GAME_RUNING_GAME_EXIT(3),   // 游戏进程退出

        GAME_RUNING_GAME_CRASH(4),   // 游戏进程异常

        GAME_RUNING_ENCODE_PROCESS_EXIT(5);   // 编码进程退出
        /**
         * Compared against data.status in reportStatus2: code 3 stops the game without an error,
         * while 4 and 5 first notify listeners with 300000 added, so 4 becomes 300004.
         */
        private final int statusCode;

        GameRunStatus(int code) {
            statusCode = code;
        }
    }

    /**
     * Client-side session states; startGame2 only proceeds from NONE or STOP, and stopGame2 does
     * nothing in those two states.
     */
    public enum GameState2 {
        GAME_STATE_NONE(0),

        GAME_STATE_START(1),

        GAME_STATE_STOP(2),

        GAME_STATE_WAIT_BUILD_GAME_SERVER(3),

        GAME_STATE_PLAY(4),
        ;

        GameState2(int code) {
        }
    }

    public interface GameStateListener {

        /**
         * 当游戏状态更改的时候就会触发该事件。
         * 游戏状态 0:游戏未启动 1:游戏启动 2:游戏停止 3:等待游戏服务器创建 4:游戏启动成功
         */
        void onGameStateChange(GameState2 currentState, GameState2 previousState, int code, String msg);

        /**
         * Called before stopGame2 runs, so a listener sees the error first and then the change to
         * STOP.
         */
        void onGameError(String errorTitle, String errorMessage);
    }

    /**
     * The holder class is initialised by the JVM on first use, so the single instance is created
     * lazily, and only once even with concurrent callers.
     */
    public static GameStateMgr getInstance() {
        return GameStateMgr.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static GameStateMgr INSTANCE = new GameStateMgr();
    }


    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private GameStateMgr() {
    }

    //参数
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set only when the server reports the play state; it is null before the first successful
     * start and keeps its last value after a stop.
     */
    private String streamUrl;
    private Context context;
    /**
     * Sent with every start, stop, status and report request.
     */
    private Long gameId;  //游戏id -- 游戏gameid
    private String wegameId;  //玩家身份ID -- 玩家身份id
    private String ticket; //玩家身份ticket
    private GameState2 gameState = GameState2.GAME_STATE_NONE;
    /**
     * A HashSet, so registering the same listener twice still calls it once, and the order of
     * notification is not fixed.
     */
    private Set<GameStateListener> listeners = new HashSet<>();

    /**
     * Time polling began; the WAIT_BUILD_GAME_SERVER timeout is measured from here.
     */
    private long startTime = 0;
    /**
     * Counts replies with retCode 2001 in the current polling run; reset only by startStatusTimer.
     */
    private int tokenErrorCount = 0;
    /**
     * Incremented by each stopGame2 so finishStop can tell whether a stop reply belongs to the
     * latest request.
     */
    private int stopRequestSeq = 0;

    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * Stores the session values without checking them; the ticket is logged only in masked form.
     */
    public void initialize(Context context, Long gameId, String wegameId, String ticket) {
        this.context = context;

        this.gameId = gameId;
        this.wegameId = wegameId;
        this.ticket = ticket;

        LogFacade.info("ZennoRio GameStateMgr", "Init mGameId=" + this.gameId +
                ",  mWegameId=" + this.wegameId +
                ", mTicket=" + maskTicket(this.ticket));
    }

    public void updateTicket(String ticket) {
        this.ticket = ticket;
        LogFacade.info("ZennoRio GameStateMgr", "updateTicket mTicket=" + maskTicket(this.ticket));
    }

    // 日志中不输出ticket明文
    private static String maskTicket(String ticket) {
        // Logs reveal only whether a ticket is present, never its content.
        return ticket == null ? "null" : "***";
    }

    /**
     * Does nothing when the state is unchanged, so repeated calls raise no duplicate listener or
     * proxy events; listeners are notified before the proxy's start or stop event.
     */
    public void setGameState(GameState2 state, int msgCode, String message) {
        if (gameState != state) {
            LogFacade.info("ZennoRio GameStateMgr", "SetGameState oldState=" + gameState.toString() +
                    ", newState=" + state.toString() + ", eventCode=" + msgCode +
                    ", msg=" + message);
            GameState2 previousState = gameState;
            gameState = state;
            notifyGameStateChange(state, previousState, msgCode, message);

            if (gameState == GameState2.GAME_STATE_PLAY) {
                GameLinkProxy.getInstance().fireGameStartEvent(message);
            }

            if (gameState == GameState2.GAME_STATE_STOP) {
                GameLinkProxy.getInstance().fireGameStopEvent(message);
            }
        }
    }

    /**
     * Public and independent of gameState, so callers can rebroadcast a change without altering
     * the state.
     */
    public void notifyGameStateChange(GameState2 currentState, GameState2 previousState, int msgCode, String message) {
        LogFacade.info("ZennoRio GameStateMgr", "notifyGameStateChange gameState=" + currentState.toString()
                + ", eventCode=" + msgCode + ", msg=" + message);

        for (Iterator<GameStateListener> it = this.listeners.iterator(); it.hasNext(); ) {
            GameStateListener listener = it.next();
            listener.onGameStateChange(currentState, previousState, msgCode, message);
        }
    }

    /**
     * Only the PLAY code 4 is compared: queryGameServerStatus treats a status above 4 as an error
     * and anything below it as still building.
     */
    private enum ServerGameState {
        SVR_GAME_STATE_NONE(0),

        SVR_GAME_STATE_START_GAME(1),

        SVR_GAME_STATE_START_CROSS(2),

        SVR_GAME_STATE_START_ENCODEPROCESS(3),

        SVR_GAME_STATE_PLAY(4);

        private final int stateCode;

        ServerGameState(int code) {
            stateCode = code;
        }
    }

    /**
     * 添加游戏状态改变监听器
     */
    public void addListener(GameStateListener listener) {
        this.listeners.add(listener);
    }


    /**
     * Returns true once the request is queued, not when the game plays; the outcome reaches
     * callers through listeners. Returns false in START, WAIT_BUILD_GAME_SERVER or PLAY.
     */
    public boolean startGame2(String inputUrl) {
        LogFacade.info("ZennoRio GameStateMgr", "startGame enter");

        if (gameState != GameState2.GAME_STATE_NONE &&
                gameState != GameState2.GAME_STATE_STOP) {
            LogFacade.error("ZennoRio GameStateMgr", "startGame already in game, mGameState=" + gameState.toString());
            return false;
        }

        // The video screen opens before the request, so it is already showing while the server
        // starts the game.
        GameVideoActivity.intentTo(context, "", "gamelinker");

        // Entering START before the request lets handleStartError accept failures from the
        // callbacks below.
        setGameState(GameState2.GAME_STATE_START, 0, "startGame begin");

        ApiClientFactory.getRetrofit(ApiClientFactory.ApiEndpoint.API_PALLAS).create(PallasApiService.GameService.class).startGame(gameId).
                enqueue(new Callback<PallasApiService.StartGameResponse>() {
                    @Override
                    public void onResponse(Call<PallasApiService.StartGameResponse> call, Response<PallasApiService.StartGameResponse> confirmResult) {
                        PallasApiService.StartGameResponse dataWrap = confirmResult.body();

                        // Start errors are grouped by base: 210000 for an empty body, 220000 plus
                        // retCode, 230000 for a network failure, 240000 plus data.result; retCode
                        // 5 gives 220005.
                        if (dataWrap == null) {
                            handleStartError(210000, "startGame onResponse Error, dataWrap=NULL");
                            return;
                        }

                        if (dataWrap.retCode != 0) {
                            handleStartError(220000 + dataWrap.retCode, "startGame onResponse Error, retCode=" + dataWrap.retCode +
                                    ", msg=" + dataWrap.msg);
                            return;
                        }

                        if (dataWrap.data.result != 0) {
                            handleStartError(240000 + dataWrap.data.result, "startGame onResponse Error, dataWrap.data.result=" + dataWrap.data.result +
                                    ", msg=" + dataWrap.msg);
                            return;
                        }

                        setGameState(GameState2.GAME_STATE_WAIT_BUILD_GAME_SERVER, 0, "startGame onResponse success, start build game server");

                        // Polling begins only after the server has accepted the start.
                        startStatusTimer();
                    }

                    @Override
                    public void onFailure(Call<PallasApiService.StartGameResponse> call, Throwable t) {
                        handleStartError(230000, "startGame onFailure=" + t.toString());
                    }
                });

        return true;
    }

    /**
     * Acts only in START or WAIT_BUILD_GAME_SERVER; a failure that arrives after the game is
     * playing or already stopping is only logged.
     */
    private void handleStartError(int eventCode, String msg) {
        LogFacade.error("ZennoRio GameStateMgr", "GameStart Error eventCode=" + eventCode + ", msg=" + msg);

        if (gameState == GameState2.GAME_STATE_START || gameState == GameState2.GAME_STATE_WAIT_BUILD_GAME_SERVER) {
            for (Iterator<GameStateListener> it = listeners.iterator(); it.hasNext(); ) {
                GameStateListener listener = it.next();
                // Each listener gets a fixed title and a message ending with the numeric
                // eventCode.
                listener.onGameError("\u6e38\u620f\u542f\u52a8\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", "\u9519\u8bef\u7801\uff1a" + eventCode);
            }
            stopGame2();
        }
    }

    /**
     * The early return makes repeated calls send one stop request per session.
     */
    public void stopGame2() {
        LogFacade.warn("ZennoRio GameStateMgr", "stopGame enter");

        if (gameState == GameState2.GAME_STATE_NONE ||
                gameState == GameState2.GAME_STATE_STOP) {
            return;
        }

        LogFacade.warn("ZennoRio GameStateMgr", "stopGame begin");

        // The state is set to STOP and the timer is cancelled before the request is sent, so no
        // further poll ticks act on this session. Every stop outcome then ends in NONE, unless a
        // newer start or stop has begun since, with code
        // 0 on success, -1 on network failure, -2 on an empty body and -3 on a server error.
        setGameState(GameState2.GAME_STATE_STOP, 0, "stopGame begin");
        // Captured before the request so each callback checks against the number current when this
        // stop began.
        final int seq = ++stopRequestSeq;

        // Cancelled after the state becomes STOP so no later tick polls on behalf of this session.
        cancelTimer();

        ApiClientFactory.getRetrofit(ApiClientFactory.ApiEndpoint.API_PALLAS).create(PallasApiService.GameService.class)
                .stopGame(gameId).enqueue(new Callback<PallasApiService.StopGameResponse>() {
            @Override
            public void onResponse(Call<PallasApiService.StopGameResponse> call, Response<PallasApiService.StopGameResponse> confirmResult) {
                PallasApiService.StopGameResponse dataWrap = confirmResult.body();
                if (null == dataWrap) {
                    finishStop(seq, -2, "StopGameResponse server data null");
                    return;
                }


                if (dataWrap.retCode != 0) {
                    finishStop(seq, -3, "StopGameResponse retCode=" + dataWrap.retCode + "server msg=" + dataWrap.msg);
                    return;
                }

                LogFacade.error("ZennoRio GameStateMgr", "stopGame success");
                finishStop(seq, 0, "StopGameResponse success");
            }

            @Override
            public void onFailure(Call<PallasApiService.StopGameResponse> call, Throwable t) {
                LogFacade.error("ZennoRio GameStateMgr", "StopGameResponse onFailure=" + t.toString());
                finishStop(seq, -1, "stopGame onFailure");
            }
        });
    }

    /**
     * Example: stop 1 is sent, a new session starts and stop 2 is sent; when stop 1's reply
     * arrives, seq 1 differs from 2 and the reply is ignored.
     */
    private void finishStop(int seq, int msgCode, String message) {
        if (seq == stopRequestSeq && gameState == GameState2.GAME_STATE_STOP) {
            setGameState(GameState2.GAME_STATE_NONE, msgCode, message);
        }
    }

    /**
     * Called on every tick while playing. Statuses other than 3, 4 or 5, an empty body, a non-zero
     * retCode and network failures only log, so polling continues.
     */
    private void reportStatus2() {
        ApiClientFactory.getRetrofit(ApiClientFactory.ApiEndpoint.API_PALLAS).create(PallasApiService.GameService.class)
                .reportStatus(gameId).enqueue(new Callback<PallasApiService.ReportStatusResponse>() {
            @Override
            public void onResponse(Call<PallasApiService.ReportStatusResponse> call, Response<PallasApiService.ReportStatusResponse> result) {
                PallasApiService.ReportStatusResponse dataWrap = result.body();
                if (null == dataWrap) {
                    LogFacade.warn("ZennoRio GameStateMgr", "ReportStatusResponse server data null");
                    return;
                }

                if (dataWrap.retCode != 0) {
                    LogFacade.warn("ZennoRio GameStateMgr", "ReportStatusResponse err, retCode=" + dataWrap.retCode
                            + ", wegame_id=" + GameLinkProxy.getInstance().getWegameId() + ", ticket=" + maskTicket(GameLinkProxy.getInstance().getTicket()));
                    return;
                }

                LogFacade.debug("ZennoRio GameStateMgr", "ReportStatusResponse ok, retCode 0, status:" + dataWrap.data.status);
                if (dataWrap.data.status == GameRunStatus.GAME_RUNING_GAME_EXIT.statusCode) {
                    LogFacade.info("ZennoRio GameStateMgr", "ReportStatusResponse Game server GAME_RUNING_GAME_EXIT");

                } else if (dataWrap.data.status == GameRunStatus.GAME_RUNING_GAME_CRASH.statusCode ||
                        dataWrap.data.status == GameRunStatus.GAME_RUNING_ENCODE_PROCESS_EXIT.statusCode) {
                    LogFacade.error("ZennoRio GameStateMgr", "ReportStatusResponse Game server error,stop now, data.status=" + dataWrap.data.status
                            + ", wegame_id=" + GameLinkProxy.getInstance().getWegameId() + ", ticket=" + maskTicket(GameLinkProxy.getInstance().getTicket()));

                    //停止游戏，并且给出通知
                    for (Iterator<GameStateListener> it = listeners.iterator(); it.hasNext(); ) {
                        GameStateListener listener = it.next();
                        // The reported status plus 300000 is shown, so status 5 appears as 300005.
                        listener.onGameError("\u6e38\u620f\u8fd0\u884c\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", "\u9519\u8bef\u7801\uff1a" + (dataWrap.data.status + 300000));
                    }

                } else {
                    // A normal running status leaves the session untouched and skips stopGame2.
                    return;
                }

                // Reached for both an exit and an error; stopGame2 also cancels this timer.
                stopGame2();
            }

            @Override
            public void onFailure(Call<PallasApiService.ReportStatusResponse> call, Throwable t) {
                LogFacade.error("ZennoRio GameStateMgr", "ReportStatusResponse server data null");
            }
        });
    }

    /**
     * Cancels any earlier timer first so only one polling timer exists, then resets the token
     * counter and start time for the new run.
     */
    private void startStatusTimer() {

        cancelTimer();

        tokenErrorCount = 0;
        startTime = System.currentTimeMillis();

        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                // Reads gameState on the timer thread; in states other than PLAY and
                // WAIT_BUILD_GAME_SERVER the tick does nothing.
                switch (gameState) {
                    case GAME_STATE_PLAY:
                        reportStatus2();
                        break;

                    case GAME_STATE_WAIT_BUILD_GAME_SERVER:
                        // 1 * 60 * 1000 is 60000 ms; with a tick every 2000 ms that allows about
                        // 30 status queries before stopGame2.
                        if (System.currentTimeMillis() - startTime > 1 * 60 * 1000) {
                            LogFacade.verbose("ZennoRio GameStateMgr", "WaitBuildGameServer TimeOut");
                            stopGame2();
                        } else {
                            queryGameServerStatus();
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        //定时查询游戏状态
        timer.schedule(timerTask, 2000, 2000);
    }

    /**
     * Each reply either keeps waiting, moves to PLAY with a stream URL, or reports an error
     * through handleStartError with a base of 110000 to 150000.
     */
    private void queryGameServerStatus() {
        ApiClientFactory.getRetrofit(ApiClientFactory.ApiEndpoint.API_PALLAS).create(PallasApiService.GameService.class).getGameServerStatus(gameId).
                enqueue(new Callback<PallasApiService.GameServerStatusResponse>() {
                    @Override
                    public void onFailure(Call<PallasApiService.GameServerStatusResponse> call, Throwable t) {
                        handleStartError(150000, "getGameServerStatus onFailure=" + t.toString());
                    }

                    @Override
                    public void onResponse(Call<PallasApiService.GameServerStatusResponse> call, Response<PallasApiService.GameServerStatusResponse> result) {
                        PallasApiService.GameServerStatusResponse dataWrap = result.body();
                        if (dataWrap == null) {
                            handleStartError(110000, "getGameServerStatus dataWrap NULL");
                            return;
                        }

                        if (dataWrap.retCode != 0) {
                            // retCode 2001 is tolerated twice: the first and second replies only
                            // log, and the third gives handleStartError code 122001.
                            if (dataWrap.retCode == 2001) {
                                tokenErrorCount += 1;
                                if (tokenErrorCount < 3) {
                                    LogFacade.error("ZennoRio GameStateMgr", "getGameServerStatus Error, dataWrap.retCode =" + dataWrap.retCode +
                                            ", mGetGameStatusTokenErrorCount=" + tokenErrorCount + ", msg=" + dataWrap.msg);
                                    return;
                                }
                            }

                            handleStartError(120000 + dataWrap.retCode, "getGameServerStatus Error, dataWrap.retCode =" + dataWrap.retCode +
                                    ", msg=" + dataWrap.msg);
                            return;
                        }

                        if (dataWrap.data.result != 0) {
                            handleStartError(140000 + dataWrap.data.result, "getGameServerStatus dataWrap.data.result =" + dataWrap.data.result);
                            return;
                        }

                        if (dataWrap.data.status == ServerGameState.SVR_GAME_STATE_PLAY.stateCode) {
                            streamUrl = "kcpgamelink://" + dataWrap.data.stream_ip + ":" + dataWrap.data.stream_port;
                            LogFacade.info("ZennoRio GameStateMgr", "GameServerStatusResponse success url=" + streamUrl);
                            setGameState(GameState2.GAME_STATE_PLAY, 0, "playGame success");
                        } else if (dataWrap.data.status > ServerGameState.SVR_GAME_STATE_PLAY.stateCode) {
                            handleStartError(130000 + dataWrap.data.status, "getGameServerStatus Error, dataWrap.data.status=" + dataWrap.data.status);
                        } else {
                            LogFacade.info("ZennoRio GameStateMgr", "GameServerStatusResponse dataWrap.data.status=" + dataWrap.data.status);
                        }
                    }
                });
    }

    private void cancelTimer() {
        if (timer != null) {
            LogFacade.info("ZennoRio GameStateMgr", "clearTimer");

            // Timer.cancel drops all scheduled runs but lets a run already in progress finish;
            // nulling the field makes repeat calls skip this block.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Removing a listener that was never added changes nothing.
     */
    public void removeListener(GameStateListener listener) {
        listeners.remove(listener);
    }
}
