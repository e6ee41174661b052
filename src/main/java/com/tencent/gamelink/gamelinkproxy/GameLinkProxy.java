/*
 * Process-wide singleton that a host app calls to set identity values, start and stop a game
 * session and streaming, run hardware and network checks, and receive game events. It stores the
 * game id, wegame id, uin and ticket, passes them to GameStateMgr, and relays events raised
 * elsewhere to one registered GameLinkEvent listener, logging when none is set. Init or InitEx
 * should run first, since they set the context that startStreaming uses and initialise logging and
 * game state. Network checks, sessions and streaming are delegated to NetworkSpeedTester,
 * GameStateMgr and StreamingVideoActivity.
 */
package com.tencent.gamelink.gamelinkproxy;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Keep;
import android.util.Log;

import com.tencent.gamelink.activities.GameStateMgr;
import com.tencent.gamelink.activities.StreamingVideoActivity;
import com.tencent.gamelink.services.NetworkSpeedTester;

import zennorio.log.LogFacade;
import zennorio.log.LogInitializer;

@Keep
public class GameLinkProxy {

    private static final String TAG = "ZennoRio GameLinkProxy";
    static final boolean mIsDebug = false;

    public static boolean isDebugMode() {
        return false;
    }

    /**
     * Implemented by the host; its getTicket is asked for a fresh ticket each time the proxy's
     * getTicket runs.
     */
    @Keep
    public interface GameLinkEvent{
        void onGameStart(String msg);
        void onGameStop(String msg);
        void onGameDestory(String msg);
        void onBackPressed(Context context);
        String getTicket();
    }

    /**
     * Begin is called synchronously from startCheckHardware, End about 100 ms later on the
     * handler's thread.
     */
    @Keep
    public interface GameLinkCheckHardwareEvent{
        void onCheckHardwareBegin();
        void onCheckHardwareEnd(boolean supportCodec);
    }

    @Keep
    public interface GameLinkCheckNetworkStatusEvent{
        void onCheckNetworkStatusBegin();
        void onCheckNetworkStatusProcess(int process);
        void onCheckNetworkStatusFinish(NetworkSpeedStatusInfo statusInfo);
        void onCheckNetworkStatusError(int code, String err);
    }

    /**
     * Defaults describe an unmeasured result: level UNKNOWN, zero delay and speed.
     */
    @Keep
    public static class NetworkSpeedStatusInfo{
        public static final int NETWORK_STATUS_LEVEL_UNKNOWN = 0;
        public static final int NETWORK_STATUS_LEVEL_PERFECT = 1;
        public static final int NETWORK_STATUS_LEVEL_GOOD = 2;
        public static final int NETWORK_STATUS_LEVEL_DISABLE = 3;

        public int level = NETWORK_STATUS_LEVEL_UNKNOWN;
        public int delay = 0;
        public int speed = 0;
        public String msg = "Unknown";
    }

    /**
     * Distinct bits that can be ORed for showPerformanceInfo, e.g. FLAG_SHOW_TIME | FLAG_SHOW_FPS
     * = 3.
     */
    public static final int FLAG_SHOW_TIME = 0x1;
    public static final int FLAG_SHOW_FPS = 0x2;
    public static final int FLAG_SHOW_BITRATE = 0x4;
    public static final int FLAG_SHOW_PING = 0x8;  // default, only ping

    private Long mGameId;
    private String mWegameId;
    private String mTicket;
    private Context mContext;
    /**
     * Default 8 equals FLAG_SHOW_PING.
     */
    private int mPerformanceInfoFlag = 8;
    private Boolean mWritePerformancData2Log = false;
    /**
     * The instance is built when getInstance first loads this holder class, and JVM class
     * initialisation makes that happen once across threads.
     */
    private static class InstanceHolder{
        private static GameLinkProxy INSTANCE = new GameLinkProxy();
    }
    public static GameLinkProxy getInstance(){
        return InstanceHolder.INSTANCE;
    }
    private GameLinkProxy(){

    }
    private String mUin;

    // Keeps the ticket value itself out of the logs
    private static String maskTicket(String ticket) {
        return ticket == null ? "null" : "***";
    }

    // 初始化
    public void Init(Context context, Long Id, String wegameId, String Ticket) {
        // Each call overwrites all four stored values.
        mContext = context;
        mGameId = Id;
        mWegameId = wegameId;
        mTicket = Ticket;

        LogInitializer.init(mContext);
        LogFacade.info(TAG, "GameLink SDK Version: gamelink_1.0.12");

        LogFacade.info(TAG, "Init mGameId=" + mGameId + ",  mWegameId=" + mWegameId + ", mTicket=" + maskTicket(mTicket));
        //初始化GameSate 之后所有事件回调通过eventListener
        GameStateMgr.getInstance().initialize(context, Id, wegameId, Ticket);
    }

    //初始化UIN和GameId
    public void InitEx(Context context, Long Id, String uin) {
        // Leaves wegame id and ticket untouched, so GameStateMgr receives whatever an earlier Init
        // stored, or null.
        mContext = context;
        mGameId = Id;
        mUin = uin;

        LogInitializer.init(mContext);
        LogFacade.info(TAG, "GameLink SDK Version: gamelink_1.0.12");

        LogFacade.info(TAG, "InitEx mGameId=" + mGameId + ",  uin=" + mUin + ", mTicket=" + maskTicket(mTicket));
        //初始化GameSate 之后所有事件回调通过eventListener
        GameStateMgr.getInstance().initialize(mContext, mGameId, mWegameId, mTicket);
    }

    /**
     * Each fire method forwards to the listener on the caller's thread when one is registered and
     * otherwise only logs at debug level.
     */
    public void fireBackPressedEvent( Context context){
        if(mEventListener != null) {
            LogFacade.info(TAG, "fireBackPressedEvent");
            mEventListener.onBackPressed(context);
        }else{
            LogFacade.debug(TAG, "mEventListener=NULL, fireBackPressedEvent");
        }
    }
    public void fireGameDestroyEvent( String msg ){
        if(mEventListener != null) {
            LogFacade.info(TAG, "fireGameDestroyEvent msg=" + msg);
            mEventListener.onGameDestory(msg);
        }else{
            LogFacade.debug(TAG, "mEventListener=NULL, fireGameDestroyEvent msg=" + msg);
        }
    }
    public void fireGameStartEvent( String msg ){
        if(mEventListener != null) {
            LogFacade.info(TAG, "fireGameStartEvent msg=" + msg);
            mEventListener.onGameStart(msg);
        }else{
            LogFacade.debug(TAG, "mEventListener=NULL, fireGameStartEvent msg=" + msg);
        }
    }

    public void fireGameStopEvent( String msg ){
        if(mEventListener != null) {
            LogFacade.info(TAG, "fireGameStopEvent msg=" + msg);
            mEventListener.onGameStop(msg);
        }else{
            LogFacade.debug(TAG, "mEventListener=NULL, fireGameStopEvent msg=" + msg);
        }
    }

    public Long getGameId(){return mGameId;}

    public int getShowPerformanceInfoFlag(){return mPerformanceInfoFlag;}

    // 更新Ticket
    public String getTicket(){
        String ticket = "";
        if(mEventListener != null) {
            ticket = mEventListener.getTicket();
        }
        if(ticket == null || ticket.isEmpty()){
            //if get ticket failed, use preset ticket that set by Init()
            return mTicket;
        }
        if(ticket != mTicket) {
            mTicket = ticket;
            LogFacade.info(TAG, "updateTicket mTicket=" + maskTicket(mTicket));
            GameStateMgr.getInstance().updateTicket( mTicket );
        }
        return mTicket;
    }

    public String getUin(){return mUin;}

    public String getWegameId(){return mWegameId;}

    public boolean isWritePerformancData2Log(){return mWritePerformancData2Log;}

    private GameLinkEvent mEventListener;

    /**
     * Only one listener is kept; a new one replaces the old, and null stops delivery.
     */
    public void setEventListener(GameLinkEvent eventListener) {
        mEventListener = eventListener;
    }

    public void setGameId(Long gameId) {
        mGameId = gameId;
    }

    /**
     * Only stores the flag for getShowPerformanceInfoFlag; no bits are checked here.
     */
    public void showPerformanceInfo(int flag){
        mPerformanceInfoFlag = flag;
    }

    // 获取硬件测试结果
    public boolean startCheckHardware(final GameLinkCheckHardwareEvent hardwareEvent) {
        if(hardwareEvent != null){
            hardwareEvent.onCheckHardwareBegin();
        }

        // new Handler() binds to the calling thread's Looper, so the caller needs one; the
        // runnable runs there after 100 ms, and the result is postDelayed's, true when queued.
        boolean ret = new Handler().postDelayed(new Runnable(){
            public void run() {
                int version = Build.VERSION.SDK_INT;
                Log.i(TAG, "version:" + Build.VERSION.RELEASE + " sdk:" + version);
                boolean supported = false;
                // Support depends only on the SDK level: 25 or higher reports true, anything lower
                // false.
                if (version >= 25) {
                    supported = true;
                }

                if(hardwareEvent != null){
                    hardwareEvent.onCheckHardwareEnd(supported);
                }
            }
        }, 100);
        return ret;
    }

    // 开始检测网络状态
    public boolean startCheckNetWorkSpeedStatus(String hostName, int hostPort, final GameLinkCheckNetworkStatusEvent statusEvent) {
        LogFacade.info(TAG, "startCheckNetWorkSpeedStatus");
        // Returns NetworkSpeedTester's answer for starting the test; progress and results reach
        // statusEvent from there.
        return NetworkSpeedTester.getInstance().startTest(hostName, hostPort, statusEvent);
    }

    public void writePerformancData2Log(boolean write){
        mWritePerformancData2Log = write;
    }

    //接口：开始游戏
    public boolean startGame(String sessionId){
        LogFacade.info(TAG, "startGame enter");
        // The result comes from GameStateMgr.
        return GameStateMgr.getInstance().startGame2(sessionId);
    }

    //接口：停止游戏
    public void stopGame(){
        LogFacade.debug(TAG, "stopGame enter");
        GameStateMgr.getInstance().stopGame2();
    }

    // 启动流显示模块
    public boolean startStreaming(String hostname, int port) {
        String url = "kcpgamelink://" + hostname + ":" + port;

        // Relies on mContext from Init or InitEx; the method returns true whatever happens to the
        // launch.
        StreamingVideoActivity.intentTo(mContext, url, "gamelink streaming");

        return true;
    }

    public void stopStreaming() {
        // Finishes the activity through its static instance and does nothing when none exists.
        if (StreamingVideoActivity.instance != null) {
            StreamingVideoActivity.instance.finish();
        }
    }

    public void stopCheckNetWorkSpeedStatus() {
        NetworkSpeedTester.getInstance().stop();
    }
}
