/*
 * Full-screen activity that plays a game video stream in an IjkVideoView and sends the user's
 * touches, Escape presses and typed text back through the same view as control messages. onCreate
 * reads the stream path from the intent, binds the layout views and listeners, loads the player
 * libraries and starts a network monitor. onResume starts playback, onStop stops it, and the
 * mVideoPlayed flag keeps both from acting twice. During playback a Timer sends a zero message
 * every three seconds. A player error schedules a retry three seconds later, and a switch to Wi-Fi
 * or 4G restarts the stream, unless the exit box is showing.
 */
package com.tencent.gamelink.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tencent.gamelink.gamelinkproxy.GameLinkProxy;
import com.tencent.gamelink.ijk.media.player.IMediaPlayer;
import com.tencent.gamelink.ijk.media.player.IjkMediaPlayer;
import com.tencent.gamelink.services.NetworkMonitor;
import com.tencent.gamelink.widget.media.IjkVideoView;

import zennorio.link.app.Drawables;
import zennorio.link.app.Layouts;
import zennorio.link.app.Strings;
import zennorio.link.app.ViewIds;
import zennorio.log.FileUtils;
import zennorio.log.LogFacade;
import zennorio.log.LogInitializer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@Keep
public class BaseVideoActivity extends AppCompatActivity {

    public BaseVideoActivity() {}

    private static final String TAG = "ZennoRio BaseVideoActivity";
    /**
     * Heart-beat period; startHeartBeat adds 2000 ms to the first run, so the first beat comes 5 s
     * after start and the rest every 3 s.
     */
    private static final int HEART_BEAT_TIME_MS = 3 * 1000;

    protected String mVideoPath;
    protected Uri mVideoUri;
    /**
     * True between a successful startVideoPlay and the next stopVideoPlay; it guards both so
     * repeated calls do nothing.
     */
    protected boolean mVideoPlayed = false;
    /**
     * Set on the first finish call so the teardown in finish runs only once.
     */
    protected boolean mFinishExcuted = false;
    /**
     * While true, the reconnect runnable and the network listener do not restart playback, so a
     * visible exit box is not disturbed.
     */
    protected boolean mShowExitMessageBox = false;
    /**
     * Set by onInfo code 3 and cleared by onError and stopVideoPlay; the reconnect runnable
     * retries only while it is false.
     */
    protected boolean mPlaySuccess = false;

    protected IjkVideoView mVideoView;
    protected EditText mEditText;
    protected GameControlView mControlView;
    protected GameEscView mEscView;
    protected GameKeyboardView mKeyboardView;
    protected TableLayout mHudView;
    protected DrawerLayout mDrawerLayout;
    protected ViewGroup mExitMessageBoxView;
    protected TextView mExitMesasgeBoxTitleText;
    protected TextView mExitMesasgeBoxContentText;
    protected LoadingView mLoadingView;
    private Handler mHandler;
    private Runnable mRunnableReConnect;

    /**
     * Message ids and the Escape key code named after Win32 window messages and virtual keys; they
     * are passed unchanged as the type and value of sendControlMessage.
     */
    private int WM_LBUTTONDOWN = 0x0201;
    private int WM_LBUTTONUP = 0x0202;
    private int WM_RBUTTONDOWN = 0x0204;
    private int WM_RBUTTONUP = 0x0205;
    private int WM_MOUSEMOVE = 0x0200;
    private int WM_KEYDOWN = 0x0100;
    private int WM_KEYUP = 0x0101;
    private int VK_ESCAPE = 0x1B;
    /**
     * Records that a touch-down was sent, so ACTION_UP sends a button-up only after a matching
     * down.
     */
    private boolean isDown = false;

    protected NetworkMonitor mNetworkStatusMonitor;

    String performanceLog = "";

    private String netStatusFilePath;
    /**
     * Number of buffered net-status lines that triggers a write to disk; it is also the queue
     * capacity.
     */
    private final int MAX_NET_STATUS_LOG_COUNT = 10;

    private Queue<String> netStatusInfoQueue = new ArrayBlockingQueue<String>(MAX_NET_STATUS_LOG_COUNT);
    /**
     * One background thread, so file appends run off the caller's thread and in the order they
     * were queued.
     */
    private Executor netStatusLogExecutor = Executors.newSingleThreadExecutor();

    /**
     * Builds the log path from the app log directory plus a timestamped name and creates the file;
     * saveNetStatusLog calls it lazily on first use.
     */
    private void InitNetStatusLog() {
        netStatusFilePath = LogInitializer.getLogDir(this).toString();
        String dateString = new SimpleDateFormat("yyyyMMdd_HH:mm:ss").format(new Date());
        netStatusFilePath += "/net_status_" + dateString + ".txt";
        FileUtils.createFileIfNeeded(netStatusFilePath);
    }

    /**
     * Turns milliseconds into "HH:MM:SS" by integer division; e.g. 3725000 ms gives 3725 s, hour
     * 1, minute (3725%3600)/60 = 2, second 5, so "01:02:05".
     */
    final String getCostTime(long costTime) {
        long second = costTime/1000;
        long hour = second/3600;
        long minute = (second%3600)/60;
        second = second%60;
        return String.format("%02d:%02d:%02d",hour,minute,second);
    }

    /**
     * Gives the Escape button a key-down then, 20 ms later on the main handler, a key-up, so the
     * remote side sees a full key press.
     */
    private void listenKeyboardEvent() {

        ImageButton escButton = (ImageButton) findViewById(ViewIds.lol_key_esc);
        if (escButton != null) {
            escButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendControlMessage(WM_KEYDOWN, VK_ESCAPE, 0);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendControlMessage(WM_KEYUP, VK_ESCAPE, 0);
                        }
                    }, 20);
                }
            });
        }
    }

    /**
     * Non-null only while a heart-beat is running; startHeartBeat and stopHeartBeat use it to
     * avoid a second timer or a double cancel.
     */
    private Timer beatTimer = null;
    private void startHeartBeat() {
        if (beatTimer == null) {
            LogFacade.info(TAG, "start heart-beat timer ..");
            beatTimer = new Timer();
            beatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, not the UI thread, and sends an all-zero
                    // message as the beat.
                    sendControlMessage(0, 0, 0);
                }
            }, HEART_BEAT_TIME_MS + 2000, HEART_BEAT_TIME_MS);
        }
    }

    private void stopHeartBeat() {
        if (beatTimer != null) {
            LogFacade.info(TAG, "stop heart-beat timer ..");
            // Cancelling discards the scheduled task; the field is cleared so a later
            // startHeartBeat creates a fresh Timer, since a cancelled Timer cannot take new tasks.
            beatTimer.cancel();
            beatTimer = null;
        }
    }

    /**
     * Returns true only when the left/right checkbox exists, is visible and is checked; touch
     * handling uses it to choose right-button over left-button messages.
     */
    protected boolean IsMouseRightButtonSwitchOn() {
        // 按钮视图不可见，就默认为左键发送
        CheckBox btn = (CheckBox)findViewById(ViewIds.lol_key_left_right);
        if (btn != null && btn.getVisibility() == View.VISIBLE) {
            return btn.isChecked();
        }
        return false;
    }

    /**
     * Stopping first clears mVideoPlayed; without it startVideoPlay's guard would skip the
     * restart.
     */
    protected void RetryPlayVideo() {
        stopVideoPlay(false);
        startVideoPlay(mVideoPath);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        if(mFinishExcuted) {
            LogFacade.info(TAG, "BaseVideoActivity mFinishExcuted, skip");
            return;
        }
        mFinishExcuted = true;
        LogFacade.info(TAG, "BaseVideoActivity finish, stopVideoPlay");
        // Stops the player and heart-beat before the proxy is told of the back event and the log
        // is flushed, so the flush includes the stop.
        stopVideoPlay(true);
        GameLinkProxy.getInstance().fireBackPressedEvent(this);
        LogFacade.flush();
        super.finish();
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created yet, in which case
        // there is no window token and nothing to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Looks up the exit-box views; the confirm button is restyled and wired to finish only when
     * the box container exists. It ends by hiding the box and resetting mShowExitMessageBox.
     */
    void initExitMessageBox() {
        mExitMessageBoxView   = (ViewGroup)findViewById(ViewIds.viewgroup_msgbox_exit);
        mExitMesasgeBoxTitleText   = (TextView)findViewById(ViewIds.msgbox_exit_title_text);
        mExitMesasgeBoxContentText = (TextView)findViewById(ViewIds.msgbox_exit_content_text);
        if (mExitMessageBoxView != null) {
            Button btn = (Button) findViewById(ViewIds.msgbox_exit_confirm_btn);
            btn.setBackground(getResources().getDrawable(Drawables.link_button_selcet));
            btn.setPadding(0,0, 0,0);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogFacade.error(TAG, "Exitbtn click, finish");
                    finish();
                }
            });
        }
        showExitMessageBox(false, "", "", false);
    }

    /**
     * Converts touches on the render view into mouse messages whose position is scaled to a
     * 0–65535 range on each axis.
     */
    protected void listenTouchEvent() {
        mVideoView.getRenderView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int)event.getX();
                int y = (int)event.getY();
                int width = v.getWidth();
                int height = v.getHeight();
                // A view not yet laid out has zero size; skipping it avoids division by zero in
                // the scaling below.
                if (height <= 0 || width <= 0) {
                    return false;
                }
                // Clamps to the view so a finger dragged past the edge still maps inside 0–65535.
                x = Math.max(0, Math.min(x, width));
                y = Math.max(0, Math.min(y, height));
                // Scales to 0–65535; e.g. width 1000 and x 500 gives 500*65535/1000 = 32767.
                x = (int) (x * 65535 / width);
                y = (int) (y * 65535 / height);
                final int finalX = x;
                final int finalY = y;
                // Packs y into the high 16 bits and x into the low 16 bits; e.g. x 32767, y 0
                // gives 32767, and y 1, x 0 gives 65536.
                final int position = (y << 16) | x;
                int action = event.getAction();
                int msgId = WM_MOUSEMOVE;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isDown = true;

                        LogFacade.verbose(TAG, "send mouse down event: " + finalX + ", " + finalY);
                        // A move to the touch point goes first, and the button-down follows 20 ms
                        // later on the handler, so the cursor is in place before the click lands.
                        sendControlMessage(WM_MOUSEMOVE, 0, position);
                        msgId = WM_LBUTTONDOWN;
                        if (IsMouseRightButtonSwitchOn()) {
                            msgId = WM_RBUTTONDOWN;
                        }
                        final int downMessage = msgId;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendControlMessage(downMessage, 0, position);
                            }
                        }, 20);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        LogFacade.verbose(TAG, "send mouse move event: " + finalX + ", " + finalY);
                        msgId = WM_MOUSEMOVE;
                        sendControlMessage(msgId, 0, position);
                        break;

                    case MotionEvent.ACTION_UP:
                        // An up with no recorded down is ignored, so no unmatched button-up is
                        // sent.
                        if (!isDown) {
                            return false;
                        }
                        isDown = false;
                        LogFacade.verbose(TAG, "send mouse up event: " + finalX + ", " + finalY);
                        msgId = WM_LBUTTONUP;
                        if (IsMouseRightButtonSwitchOn()) {
                            msgId = WM_RBUTTONUP;
                        }
                        sendControlMessage(msgId, 0, position);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        LogFacade.info(TAG, "BaseVideoActivity onBackPressed");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogFacade.info(TAG, "BaseVideoActivity OnCreate");
        // requestWindowFeature must come before setContentView, or Android throws because the
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN);

        setContentView(Layouts.activity_for_game);

        // The "videoPath" extra is the default source; an ACTION_VIEW intent replaces it with the
        // intent's data string.
        mVideoPath = getIntent().getStringExtra("videoPath");
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        if (!TextUtils.isEmpty(intentAction)) {
            if (intentAction.equals(Intent.ACTION_VIEW)) {
                mVideoPath = intent.getDataString();
            } else if (intentAction.equals(Intent.ACTION_SEND)) {
                mVideoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // Only below Ice Cream Sandwich is the shared URI's scheme checked: an
                // android.resource URI yields its path, and any other scheme ends the activity
                // before the views are bound.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    String scheme = mVideoUri.getScheme();
                    if (TextUtils.isEmpty(scheme)) {
                        LogFacade.error(TAG, "Null unknown scheme\n");
                        finish();
                        return;
                    }
                    if (scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                        mVideoPath = mVideoUri.getPath();
                    } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                        LogFacade.error(TAG, "Can not resolve content below Android-ICS\n");
                        finish();
                        return;
                    } else {
                        LogFacade.error(TAG, "Unknown scheme " + scheme + "\n");
                        finish();
                        return;
                    }
                }
            }
        }

        mHudView = (TableLayout) findViewById(ViewIds.hud_view);
        mDrawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
        initExitMessageBox();
        ViewGroup viewLoading = (ViewGroup) findViewById(ViewIds.viewgroup_loading);
        mLoadingView = new LoadingView();
        mLoadingView.attachView(viewLoading);
        // A transparent scrim keeps the game image undimmed when the drawer opens.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);

        mVideoView = (IjkVideoView) findViewById(ViewIds.video_view);
        mVideoView.setHudView(mHudView);

        mHandler = new Handler();
        // Posted after a player error; it retries only when playback has not succeeded and the
        // exit box is hidden, so a recovered stream or a shown dialog stops the retry.
        mRunnableReConnect = new Runnable() {
            @Override
            public void run() {
                if(mPlaySuccess == false && mShowExitMessageBox == false) {
                    LogFacade.info(TAG, "mRunnableReConnect, RetryPlayVideo");
                    RetryPlayVideo();
                }
            }
        };
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer mediaPlayer, int framework_err, int impl_err) {
                final Context context = BaseVideoActivity.this;
                String title = context.getResources().getString(Strings.VideoView_error_tilte);
                String message = context.getResources().getString(Strings.VideoView_error_play) + framework_err;
                LogFacade.error(TAG, "mVideoView Error title=" + title + message);
                //set play status
                mPlaySuccess = false;
                // Retry waits 3 s; onStop removes this callback so no retry fires after the
                // activity stops.
                mHandler.postDelayed(mRunnableReConnect, 3000);
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });
        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            public boolean onInfo(IMediaPlayer mediaPlayer, int i, int i1) {
                LogFacade.info(TAG, "onInfo what=" + i +", extra=" + i1);
                // Info code 3 is the only code that marks playback as successful here.
                if(i == 3) {
                    mPlaySuccess = true;
                    LogFacade.info(TAG, "onInfo mPlaySuccess true");
                }
                return true;
            }
        });

        listenTouchEvent();
        listenKeyboardEvent();

        mEditText = (EditText) findViewById(ViewIds.edit_view);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogFacade.debug(TAG, "beforeTextChanged" + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the whole trimmed current text on every change, not only the characters
                // just typed.
                String message = s.toString().trim();
                LogFacade.debug(TAG, "SendTextMessage："+ message);
                mVideoView.sendText(message);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mControlView = (GameControlView)findViewById(ViewIds.control_view);

        mEscView = (GameEscView)findViewById(ViewIds.esc_view);

        mKeyboardView = (GameKeyboardView)findViewById(ViewIds.float_view);
        // The keyboard button clears the hidden edit field and opens the soft keyboard on it, so
        // typed text reaches the text watcher above.
        mKeyboardView.findViewById(ViewIds.keyboard_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInput(mEditText);
            }
        });

        // Native player libraries are loaded before onResume calls startVideoPlay, which needs
        // them.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("ijkplayer_gamelink.so");
        showLoading(true);

        // Monitor reports network type changes to networkStatusMonitorListener until onDestroy
        // stops it.
        mNetworkStatusMonitor = new NetworkMonitor(this, networkStatusMonitorListener);
        mNetworkStatusMonitor.start();
    }

    /**
     * On a change to 4G or Wi-Fi, restarts the stream if it was playing and the exit box is
     * hidden; other network types only log.
     */
    private NetworkMonitor.NetworkChangeListener networkStatusMonitorListener = new NetworkMonitor.NetworkChangeListener() {
        @Override
        public void onNetTypeChanged(NetworkMonitor.NetType2 type, String ssid) {
            LogFacade.warn(TAG, "====> OnNetworkChange, type:"+ type + ", name:" + ssid);
            if (type == NetworkMonitor.NetType2.NET_TYPE_4G || type == NetworkMonitor.NetType2.NET_TYPE_WIFI) {
                if (mVideoPlayed && mShowExitMessageBox == false) {
                    LogFacade.warn(TAG, "reconnect in " + ssid);
                    RetryPlayVideo();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        LogFacade.info(TAG, "BaseVideoActivity OnDestroy");
        super.onDestroy();
        // The monitor started in onCreate is stopped here so it no longer calls back into this
        // activity.
        mNetworkStatusMonitor.stop();
        GameLinkProxy.getInstance().fireGameDestroyEvent("destory game activity");
        LogFacade.warn(TAG, performanceLog);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogFacade.info(TAG, "BaseVideoActivity OnPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogFacade.info(TAG, "BaseVideoActivity onResume");
        // Starts playback each time the activity returns to the foreground; the mVideoPlayed guard
        // stops a second start if it is already playing.
        startVideoPlay(mVideoPath);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogFacade.info(TAG, "BaseVideoActivity onStop");
        // Pending reconnects are dropped before stopping, so a retry cannot restart playback while
        // the activity is stopped.
        mHandler.removeCallbacks(mRunnableReConnect);
        stopVideoPlay(false);
    }

    protected void showGame(boolean isShow) {
    }

    /**
     * Only when the proxy enables performance logging, buffers each line with a time stamp and
     * writes the buffer to the net-status file every ten lines. Every call that gets past those
     * checks also sends a zero control message.
     */
    protected void saveNetStatusLog(String networkInfoLog) {
        if (GameLinkProxy.getInstance().isWritePerformancData2Log() == false) {
            return;
        }
        if (netStatusFilePath == null) {
            InitNetStatusLog();
        }
        // InitNetStatusLog may still leave no path; the method then gives up without queuing or
        // sending.
        if (netStatusFilePath == null) {
            return;
        }

        String currentDateStr = new SimpleDateFormat("[HH:mm:ss] ").format(new Date());
        netStatusInfoQueue.add(currentDateStr + networkInfoLog + "\n");
        // Flushing at ten means the queue never reaches an eleventh add, which on a full
        // ArrayBlockingQueue would throw.
        if (netStatusInfoQueue.size() >= MAX_NET_STATUS_LOG_COUNT) {
            // The lines are copied and the queue cleared on the calling thread, so the executor
            // writes a fixed batch while new lines collect in the emptied queue.
            final Queue<String> snapshot = new ArrayBlockingQueue<>(MAX_NET_STATUS_LOG_COUNT);
            snapshot.addAll(netStatusInfoQueue);
            netStatusInfoQueue.clear();
            netStatusLogExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    // Each written line gets a second time stamp, taken when the batch is written,
                    // in front of the one added when it was queued.
                    String dateStr = new SimpleDateFormat("[HH:mm:ss] - ").format(new Date());
                    for (String one : snapshot) {
                        sb.append(dateStr + one);
                    }
                    FileUtils.appendToFile(sb.toString(), netStatusFilePath);
                }
            });
        }

        sendControlMessage(0, 0, 0);
    }

    public void sendControlMessage(int type, int value, int position) {
        mVideoView.sendMessage(type, value, position);
    }

    /**
     * Shows or hides the exit box and sets mShowExitMessageBox, which blocks automatic reconnects
     * while it is true. With isRetry the confirm button reads "退出" and a retry button restarts the
     * stream and hides the box; without it the confirm button reads "确定" and the retry button and
     * spacer are gone.
     */
    protected void showExitMessageBox(boolean isshow, String title, String message, boolean isRetry)
    {
        LogFacade.warn(TAG, "showExitMessageBox, performance info:" + performanceLog);
        mShowExitMessageBox = isshow;
        if(mExitMessageBoxView != null)
        {
            mExitMessageBoxView.setVisibility(isshow ? View.VISIBLE : View.INVISIBLE);
        }
        if(mExitMesasgeBoxTitleText != null)
        {
            mExitMesasgeBoxTitleText.setText(title);
        }
        if(mExitMesasgeBoxContentText != null)
        {
            mExitMesasgeBoxContentText.setText(message);
        }
        // Showing the box stops the loading animation so it does not keep running behind the
        // dialog.
        if(isshow && mLoadingView != null)
        {
            mLoadingView.cancelAnimator();
        }
        View view_space = findViewById(ViewIds.msgbox_exit_btn_space);
        Button btn_confirm = (Button) findViewById(ViewIds.msgbox_exit_confirm_btn);
        Button btn_retry = (Button) findViewById(ViewIds.msgbox_exit_retry_btn);
        if(isRetry)
        {
            if (btn_confirm != null)
                btn_confirm.setText("退出");
            if (btn_retry != null && view_space != null) {
                btn_retry.setVisibility(View.VISIBLE);
                view_space.setVisibility(View.VISIBLE);
                // A new listener replaces the old one on each call, so only one retry action is
                // attached.
                btn_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogFacade.info(TAG, "Retry Button click， startVideoPlay");
                        RetryPlayVideo();
                        showExitMessageBox(false, "", "", false);
                    }
                });
            }
        }
        else
        {
            if (btn_confirm != null)
                btn_confirm.setText("确定");
            if (btn_retry != null && view_space != null)
            {
                btn_retry.setVisibility(View.GONE);
                view_space.setVisibility(View.GONE);
            }
        }
    }

    protected void showInput(EditText edit) {
        // Clearing the field fires the text watcher, which sends an empty string before any new
        // typing.
        edit.setText("");
        edit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit, 0);
    }

    protected void showLoading(boolean isshow) {
        mLoadingView.setContainerVisibility(isshow ? View.VISIBLE : View.INVISIBLE);
        // Hiding the loader starts the once-a-second performance display.
        if (isshow == false) {
            showPerformanceInfo();
        }
    }

    protected void showPerformanceInfo() {
        // The current time is the start mark handed to PerformanceLogTask, which the task runs
        // every second after a one-second delay on a new Timer.
        long costTime = new Date().getTime();
        TextView textView = (TextView) findViewById(ViewIds.performance_info_text);
        Timer timer = new Timer();
        timer.schedule(new PerformanceLogTask(this, textView, costTime),1000,1000);
    }

    protected void startVideoPlay(String videoPath) {
        LogFacade.info(TAG, "startVideoPlay, path:" + videoPath);
        mVideoPath = videoPath;
        // Starts only for a non-empty path and only when not already playing; a null or empty path
        // leaves the player idle but still updates mVideoPath.
        if (mVideoPath != null && !mVideoPath.isEmpty() && mVideoPlayed == false) {
            mVideoView.setVideoPath(mVideoPath);
            mVideoView.start();
            mVideoPlayed = true;

            startHeartBeat();
        }
    }

    protected void stopVideoPlay(boolean isExit) {
        // Cleared even when nothing is playing, so a later error or retry sees playback as
        // unsuccessful.
        mPlaySuccess = false;
        if (mVideoPlayed) {
            LogFacade.info(TAG, "stopVideoPlay");
            // Stops, releases and resets the view's player, then stops the heart-beat so no
            // control messages go out after playback ends.
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.reset();
            mVideoPlayed = false;

            stopHeartBeat();
        }
    }
}
