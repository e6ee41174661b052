package com.tencent.wegame.videoplayer.common.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.wegame.cloudplayer.LayoutIds;
import com.tencent.wegame.resources2.ColorRes2;
import com.tencent.wegame.cloudplayer.CloudPlayerIds;
import com.tencent.wegame.cloudplayer.DrawableResources;
import com.tencent.wegame.videoplayer.core.ScreenBrightness;
import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.videoplayer.core.DeviceUtils.ResourceGroup;
import com.tencent.wegame.videoplayer.core.EventTracker;
import com.tencent.wegame.videoplayer.core.Logger;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.videoplayer.core.VideoControlListener;
import com.tencent.wegame.video.callback.PlayerControl;
import com.tencent.wegame.video.event.ControllerAction;
import com.tencent.wegame.video.event.VideoStyle;
import com.tencent.wegame.video.model.DefinitionItem;
import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.videoplayer.common.ViewModel.VideoTitleViewModel;
import com.tencent.wegame.videoplayer.common.ViewModel.SeekBarViewModel;
import com.tencent.wegame.videoplayer.common.ViewModel.VideoPlayerViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class MediaControllerView extends FrameLayout implements PlayerControl {

	private final static String TAG = "MediaPlayerMgr";
	/**
	 * Message codes for mHandler. Each one matches a case in handleMessage and is queued or
	 * cancelled through sendEmptyMessageDelayed and removeMessages, so only the codes named here
	 * have any effect.
	 */
	private static final int UPDATETIMER = 3;
	private static final int HIDE_CONTROLLER = 1;
	private static final int PLAY_EVENT = 2;
	private static final int UPDATAUI = 4;
	private static final int DEALVIEW = 8;
	private static final int PRELOAD = 9;
	private static final int HIDE_LOCK_ICON = 10;
	//////////////////////////////////////////////////////////////////////////////////////////////////
	protected static final String TIME_FORMAT_WITHOUT_HOUR = "%02d:%02d";
	private Context mContext;
	private ProgressBar mBottomProgress;
	/**
	 * Text in the seek overlay that shows the target time while the user drags horizontally;
	 * seekRel writes it.
	 */
	private TextView mProgeressView;
	/** 底部控制栏 */
	private MyLinearLayout mControllerLayout;
	/**
	 * Minimum drag in pixels, measured from the first touch point, before onScroll treats the
	 * gesture as horizontal seeking or vertical volume/brightness adjustment.
	 */
	private static final int HORIZONTAL_MIN_DISTANCE = 10;
	private static final int VERTICAL_MIN_DISTANCE = 10;
	/**
	 * Three-second delay shared by the auto-hide of the controller, the hiding of the lock icon
	 * and the closing of open panels through DEALVIEW.
	 */
	private static final int HIDE_CONTROL_TIME = 3000;
	/**
	 * Target position in milliseconds, computed by seekRel during a horizontal drag and passed to
	 * seekPlayOnClick only when the finger is lifted.
	 */
	private long mNewPosition = 0;
	/** 手势识别 */
	private GestureDetector mGestureDetector;
	private AudioManager mAudioManager;
	/**
	 * Maximum STREAM_MUSIC volume, read once in the constructor; the vertical volume gesture
	 * scales its steps by this value and clamps to it.
	 */
	private int mMaxVolume;
	/**
	 * Volume and brightness are sampled on ACTION_DOWN so that each scroll event sets an absolute
	 * value of start plus total drag, instead of adding to the value the last event set.
	 */
	private int mDownVolume;
	private int mDownBrightness;
	private static final String FILENAME = "MediaControllerView";
	//////////////////////////////////////////////////////////////////////////////////////////////////
	private boolean mIsPreLoad = false;
	/**
	 * Passed as arg1 with UPDATAUI; updateUI keeps and re-attaches the existing title view for
	 * this flag and rebuilds the title view for any other value.
	 */
	private static final int STARTCHANGE = 103;
	public static final int IDLE = 0;
	/**
	 * Values of the field state. onScroll locks a drag to one axis by setting SCROLL_HORIZONTAL or
	 * SCROLL_VERTICAL, and ACTION_UP resets it to DISABLE so the next gesture can choose again.
	 */
	public static final int SCROLL_HORIZONTAL = 2;
	public static final int SCROLL_VERTICAL = 3;
	public static final int DISABLE = -1;
	/**
	 * Current playback state; the play/pause button, the definition button, double-tap and seekRel
	 * branch on it. setVideoState changes it and posts a state event.
	 */
	private VideoControlListener.VideoState mVideoState = VideoControlListener.VideoState.PLAY_IDLE;
	private VideoControlListener mPlayListener;
	private Timer mTimer;
	/**
	 * Logical visibility of the controls; showController and hideController return at once when it
	 * already matches, so it must stay in sync with what is on screen.
	 */
	private boolean mIsShowController = true;
	/**
	 * While true, HIDE_CONTROLLER messages are ignored so the controls stay up, and the
	 * current-time label gets extra left padding when the bar is built.
	 */
	private boolean mIsBeforeStart = false;
	private View mTitleLayout;
	/**
	 * Set when the user picks a new definition; stopTimer then returns early and keeps the play
	 * state and progress instead of resetting to the end state. startInit clears it.
	 */
	private boolean mIsChangeDefn = false;
	private LinearLayout mScreenShotLayout;
	private LinearLayout mVoiceLayout;
	private boolean mHaveScreenShot = false;
	boolean mIsMute = false;
	/**
	 * When locked, showController only sets its flag, vertical and horizontal gestures do nothing,
	 * single taps toggle only the lock icon, and double taps are ignored.
	 */
	private boolean isLocked = false;
	ImageView mLockBtn;
	ImageView mKingCardLogo;
	/**
	 * Zoom factor sent to the player while pinching, always clamped to the range 1 to 3.
	 */
	private float scaleRate = 1;
	private boolean mScale = false;
	/**
	 * Distances in pixels between the first two pointers at the last and the current pinch event.
	 */
	private float newDist;
	private float oldDist;

	/**
	 * True while the definition list or the more panel is open. A tap then closes the panel
	 * through dealview instead of toggling the controls.
	 */
	private boolean mFixController = false;
	/**
	 * Clicking the bottom bar background replaces any pending DEALVIEW with a new one three
	 * seconds out, which then closes open panels and re-shows the controls.
	 */
	View.OnClickListener mLisTodo = new OnClickListener() {
		@Override
		public void onClick(View v) {
			resetMessage(DEALVIEW, HIDE_CONTROL_TIME);
		}
	};

	// 点击清晰度列表空白处，关闭列表
	View.OnClickListener mDefnLayoutClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closing the definition list clears the fix flag, drops pending hide and dealview
			// messages so only one hide is queued, shows the controls and restarts the
			// three-second auto-hide.
			if (mDefnLayout != null && mDefnLayout.getVisibility() == View.VISIBLE) {
				mDefnLayout.setVisibility(View.GONE);
				mFixController = false;
				mHandler.removeMessages(HIDE_CONTROLLER);
				mHandler.removeMessages(DEALVIEW);
				showController();
				mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
			}
		}
	};

	View.OnClickListener mShowMoreClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same closing sequence as the definition list, applied to the more panel when its
			// background is tapped.
			if (null != mShowMoreLayout && mShowMoreLayout.getView().getVisibility() == View.VISIBLE) {
				mShowMoreLayout.getView().setVisibility(View.GONE);
				mFixController = false;
				mHandler.removeMessages(HIDE_CONTROLLER);
				mHandler.removeMessages(DEALVIEW);
				showController();
				mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
			}
		}
	};
	private LinearLayout mGesturePlayLayout;
	private ImageView gesture;
	private ImageView dragTime;
	private int width, height;
	/**
	 * Definition entries behind the list buttons; each button's view id is its index here, and the
	 * click listener reads the entry through that id.
	 */
	private List<DefinitionItem> mDefnInfoUIs;
	/**
	 * When non-empty and equal, ignoring case, to the clicked entry's definition, the click is
	 * ignored and the list stays open.
	 */
	private String mCurrentDefn = null;
	private VideoBuilder mConfig;
	private SeekBarViewModel mPlaySeekBar;
	private VideoPlayerViewModel mShowMoreLayout;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
				case HIDE_CONTROLLER:
					// Auto-hide is skipped while the seek bar is missing, while the user is
					// dragging it, or before playback starts; the controls then stay up until
					// another hide request arrives.
					if (mPlaySeekBar == null) {
						return;
					}
					if (mPlaySeekBar.isSeeking()) {
						return;
					}
					if (mIsBeforeStart) {
						return;
					}
					hideController();
					break;
				case PLAY_EVENT:
					break;
				case UPDATETIMER:
					try {
						// Builds "mm:ss/mm:ss" from the minute and second the timer stored and the
						// total duration; for example mMin 1, mSec 5 and a total of 125000 ms give
						// "01:05/02:05".
						StringBuffer sb = new StringBuffer();
						if (mPlayListener != null) {
							// The total duration is fetched lazily: a value of zero or less means
							// it is still unknown, so it is asked for on each tick until the
							// player reports one.
							if (mLastTotleTime <= 0) {
								mLastTotleTime = mPlayListener.getTotlePlayTime();
								updatePlayTimeView();
							}
						}

						// 显示播放时间
						sb.append(String.format(TIME_FORMAT_WITHOUT_HOUR, mMin, mSec)).append("/")
								.append(String.format(TIME_FORMAT_WITHOUT_HOUR, mLastTotleTime / 1000 / 60, mLastTotleTime / 1000 % 60));
						mCurrentPlayTime.setText(sb.toString());
					} catch (Exception e) {
						// Any exception from formatting or from the listener is printed and
						// swallowed, so one bad tick does not stop later updates.
						e.printStackTrace();
					}
					break;
				case UPDATAUI:
					updateUI(msg.arg1);
					break;
				case DEALVIEW:
					dealview();
					break;
				case PRELOAD:
					// Runs the listener's preload on the UI thread after the timer thread has
					// decided the end is near.
					mPlayListener.preLoading();
					break;
				case HIDE_LOCK_ICON:
					// Hides the lock icon three seconds after locking or after a tap reveals it in
					// locked mode.
					mLockBtn.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};
	/*
	 * 全屏按钮点击
	 */
	View.OnClickListener mFullScreenLis = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The fullscreen button only forwards the request; the layout changes later through
			// onSizeChanged.
			if (mPlayListener == null) {
				return;
			}
			mPlayListener.fullScreenOnClick();
		}
	};
	/**
	 * Zero until the first onSizeChanged, which only sets it to 1; every later size change queues
	 * a full UI rebuild.
	 */
	private int mChangeState = 0;
	/** 全屏按钮 */
	protected ImageView mFullScreen;
	/** 截图 */
	private ImageView mScreenShotBtn;
	/** 当前播放时间 */
	private TextView mCurrentPlayTime;
	/** 当前播放时间后的总长时间 */
	private TextView mCurrentPlayTimeAfter;
	/** 当前播放时间的分、秒 */
	protected int mMin;
	/**
	 * Minute and second of the current position, written by the timer thread through
	 * setCurrentTime and read on the UI thread when UPDATETIMER formats the time label.
	 */
	protected int mSec;
	/** 播放/暂停、静音按钮 */
	private ImageView mStartPauseButton, mMuteBtn;
	private TextView mTimeView;
	private ImageView ivRefresh;
	VideoTitleViewModel videoTitleViewModel;
	/** 清晰度view */
	private TextView mDefination;
	private ImageView mSendDanmu;
	private ImageView mDanmu;
	/**
	 * Becomes true once preparedDanmu(true) runs with danmu enabled and the button present. The
	 * danmu and send buttons are shown only when a later rebuild sees it set; the first build in
	 * the constructor runs before preparedDanmu, so both buttons start hidden.
	 */
	private boolean mIsHaveDanmu = false;
	/**
	 * Whether danmu display is switched on; it starts from the builder's bulletOnStart, the toggle
	 * button flips it, and preparedDanmu restarts danmu when it is set.
	 */
	public boolean mIsBullet = false;
	View.OnClickListener mDanmuListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switching off always stops danmu when a listener exists, but switching on starts
			// danmu only in fullscreen; in both cases the icon and the flag change, and a toast is
			// shown only when the listener call is made.
			if (mIsBullet) {
				mDanmu.setImageDrawable(setbg("fullplayer_danmu_off.png",
						"fullplayer_danmu_off.png", ResourceGroup.CONTROLLERBASE));
				mIsBullet = false;
				if (mPlayListener != null) {
					mPlayListener.stopDanmu();
					Toast.makeText(mContext, "弹幕已关闭", Toast.LENGTH_SHORT).show();
				}
			} else {
				mDanmu.setImageDrawable(setbg("fullplayer_danmu_on.png",
						"fullplayer_danmu_on.png", ResourceGroup.CONTROLLERBASE));
				mIsBullet = true;
				if (mPlayListener != null && isFullSreen()) {
					mPlayListener.startDanmu();
					Toast.makeText(mContext, "弹幕已开启", Toast.LENGTH_SHORT).show();
				}
			}
			// Any toggle restarts the three-second auto-hide so the controls stay up after
			// interaction.
			resetMessage(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
			EventTracker.traceEvent3(mContext, "framework_video_danmu_switch_click");
		}
	};
	private View mDefnLayout;
	View.OnClickListener mSendDanmuListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opening the danmu input is forwarded only in fullscreen; the same listener serves
			// the send button and the bottom input bar.
			if(mPlayListener!=null&&isFullSreen()){
				mPlayListener.sendDanmuClick();				
			}
			resetMessage(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
		}
	};

	/**
	 * Total duration in milliseconds as last reported by the player; zero means not yet known.
	 */
	private long mLastTotleTime = 0;
	private boolean isChangeVoice = false;
	private boolean isChangeBrightness = false;
	/**
	 * Axis lock for the current drag, starting at DISABLE.
	 */
	private int state = -1;
	/**
	 * Optional callback invoked on the timer thread once per tick after the position is read.
	 */
	PlayerControl.ScheduleProgressListener scheduleUpdateTimeListener;

	/**
	 * Construction order matters: the bottom bar is built before preparedDanmu, title, screenshot,
	 * lock and logo views, and the gesture overlays are added last so they sit above the bars.
	 * mContext must be an Activity, because every fullscreen check casts it.
	 */
	public MediaControllerView(final Context context,
							   VideoControlListener listener, Boolean isBeforeStart,
							   VideoBuilder config) {
		super(context);
		mContext = context;
		mPlayListener = listener;
		mConfig=config;
		// config is dereferenced immediately, so a null builder is not accepted.
		mHaveScreenShot = mConfig.hasScreenShot;
		mIsBeforeStart = isBeforeStart;
		// mVideoState already holds PLAY_IDLE, so this call returns early and posts no state
		// event.
		setVideoState(VideoControlListener.VideoState.PLAY_IDLE);
		createControllerUI();
		// The seek bar stays disabled until startInit enables it.
		if (mPlaySeekBar != null) {
			//不打开播放界面时，设进度按钮为不可拖动
			mPlaySeekBar.getSeekBar().setEnabled(false);
		}
		preparedDanmu(true);
		createTitleUI();
		if (mHaveScreenShot) {
			createCaptureUI();
		}
		if(config.hasLock){
			createLockUI();
		}
		if(config.hasKingCard){
			createKingCardLogo();
		}
		//创建手势滑动调整音量亮度进度
		mGestureDetector = new GestureDetector(context, new GestureListener());
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		VoiceGestureUI();
		ProgressUI();
		mChangeState = 0;
		// Setting this after the bar is built means only later rebuilds and preparedDanmu see
		// danmu as on.
		if(config.bulletOnStart){
			mIsBullet = true;
		}
	}

	/**
	 * Builds the seek overlay: a centred 90 by 80 dp box holding a direction arrow above the
	 * target time, added hidden across the whole view. onScroll shows it during horizontal drags
	 * and ACTION_UP hides it.
	 */
	private void ProgressUI() {
		
		mGesturePlayLayout=new LinearLayout(mContext);
		mGesturePlayLayout.setGravity(Gravity.CENTER);
		LinearLayout gestureLayout = new LinearLayout(mContext);
		gestureLayout.setGravity(Gravity.CENTER);
	
		DeviceUtils.setViewBackground(gestureLayout, DeviceUtils.loadDrawable("ic_player_controller_bg_new.9.png",
				ResourceGroup.COMMON, mContext,
				DeviceUtils.density/VideoBuilder.DESIGN_SCALE));

		gestureLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		gesture = new ImageView(mContext);

		gestureLayout.addView(gesture, llp);

		mProgeressView = new TextView(mContext);
		mProgeressView.setText("00:00");
		mProgeressView.setTextColor(Color.WHITE);
		mProgeressView.setTextSize(14);

	
		llp.topMargin = (int) (4 * DeviceUtils.density);

		gestureLayout.addView(mProgeressView, llp);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (90 * DeviceUtils.density),
				(int) (80 * DeviceUtils.density));
		lp.gravity = Gravity.CENTER;
		mGesturePlayLayout.addView(gestureLayout, lp);
	
		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		flp.gravity = Gravity.CENTER;
		mGesturePlayLayout.setVisibility(View.GONE);
		addView(mGesturePlayLayout, flp);
	
	}

	/**
	 * Builds the volume/brightness overlay in the same centred box; dragTime shows the volume,
	 * mute or brightness icon and mTimeView the percentage, whose first text is replaced on the
	 * first vertical drag.
	 */
	private void VoiceGestureUI() {

		mVoiceLayout = new LinearLayout(mContext);

		mVoiceLayout.setGravity(Gravity.CENTER);

		LinearLayout gesturePlayLayout = new LinearLayout(mContext);
		gesturePlayLayout.setGravity(Gravity.CENTER);
	
		DeviceUtils.setViewBackground(gesturePlayLayout, DeviceUtils.loadDrawable("ic_player_controller_bg_new.9.png",
				ResourceGroup.COMMON, mContext,
				DeviceUtils.density/VideoBuilder.DESIGN_SCALE));

		gesturePlayLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		dragTime = new ImageView(mContext);
		dragTime.setImageDrawable(DeviceUtils.loadDrawable("control_volume_center.png", ResourceGroup.CONTROLLERBASE,
				mContext, DeviceUtils.density/VideoBuilder.DESIGN_SCALE));

		gesturePlayLayout.addView(dragTime, llp);

		mTimeView = new TextView(mContext);
		mTimeView.setText("8%");
		mTimeView.setTextColor(Color.WHITE);
		mTimeView.setTextSize(14);

		llp.topMargin = (int) (4 * DeviceUtils.density);
		gesturePlayLayout.addView(mTimeView, llp);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (90 * DeviceUtils.density),
				(int) (80 * DeviceUtils.density));
		lp.gravity = Gravity.CENTER;
		mVoiceLayout.addView(gesturePlayLayout, lp);

		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		flp.gravity = Gravity.CENTER;
		mVoiceLayout.setVisibility(View.GONE);
		addView(mVoiceLayout, flp);

	}

	/**
	 * Adds a right-centred 79 by 60 dp screenshot button. Outside fullscreen it is hidden and its
	 * click listener cleared; showController and hideController toggle it only in fullscreen.
	 */
	private void createCaptureUI() {

		mScreenShotLayout = new LinearLayout(mContext);

		mScreenShotLayout.setGravity(Gravity.CENTER | Gravity.RIGHT);

		mScreenShotBtn = new ImageView(mContext);
		mScreenShotBtn.setImageDrawable(DeviceUtils.loadDrawable("screen_shot.png", ResourceGroup.CONTROLLERBASE,
				mContext, DeviceUtils.density/VideoBuilder.DESIGN_SCALE));

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (79 * DeviceUtils.density),
				(int) (60 * DeviceUtils.density));

		mScreenShotLayout.addView(mScreenShotBtn, lp);

		addView(mScreenShotLayout);

		// mContext is cast to Activity here and in every fullscreen check, so a non-Activity
		// context throws ClassCastException.
		if(!DeviceUtils.isFullScreen((Activity) mContext)){
			mScreenShotLayout.setVisibility(GONE);
			mScreenShotBtn.setOnClickListener(null);
		}
		
		
	}

	/**
	 * Removing the previous logo first keeps repeated createUI calls from stacking logos. The
	 * right margin is 19 dp in fullscreen and 16 dp otherwise.
	 */
	private void createKingCardLogo() {
		if (null != mKingCardLogo) {
			removeView(mKingCardLogo);
		}
		mKingCardLogo = new ImageView(mContext);
		mKingCardLogo.setImageResource(DrawableResources.king_card_icon);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT | Gravity.CENTER;
		lp.rightMargin = DeviceUtils.dpToPx(mContext, isFullSreen()?19:16);
		if(mConfig.hasKingCard) {
			addView(mKingCardLogo, lp);
		}
	}

	/**
	 * A new lock button is created on each build; updateUI removes the old one before calling
	 * createUI. The button is added only in fullscreen.
	 */
	private void createLockUI() {
		mLockBtn = new ImageView(mContext);
		mLockBtn.setImageResource(isLocked?DrawableResources.player_lock_icon : DrawableResources.player_unlock_icon);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT | Gravity.CENTER;
		lp.leftMargin = DeviceUtils.dpToPx(mContext, 19);
		mLockBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The click toggles the lock on the main handler. Locking hides the controls and
				// schedules the lock icon to hide; unlocking shows the controls and schedules the
				// usual auto-hide.
				MainHandler.getHandler().post(new Runnable() {
					@Override
					public void run() {
						EventTracker.traceEvent3(mContext, "framework_video_video_lock_click");
						isLocked = !isLocked;
						mLockBtn.setImageResource(isLocked?DrawableResources.player_lock_icon : DrawableResources.player_unlock_icon);
						if (isLocked) {
							hideController();
							mHandler.sendEmptyMessageDelayed(HIDE_LOCK_ICON, HIDE_CONTROL_TIME);
						} else {
							showController();
							mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
						}
					}
				});
			}
		});
		if (DeviceUtils.isFullScreen((Activity) mContext)) {
			addView(mLockBtn, lp);
		}
	}
	
	/**
	 * Creates the title bar through its view model and attaches it at the top with the control-bar
	 * height only when showTitle is set; updateUI may attach it later in fullscreen.
	 */
	private void createTitleUI() {
		videoTitleViewModel = new VideoTitleViewModel(mContext,mConfig,mPlayListener);
		mTitleLayout = videoTitleViewModel.getView();
		DeviceUtils.setViewBackground(mTitleLayout, DeviceUtils.loadDrawable("ic_player_controller_title_bg.png",
				ResourceGroup.CONTROLLERBASE, mContext,
				DeviceUtils.density/VideoBuilder.DESIGN_SCALE));
		
		LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.getControlBarHeight(mContext, mConfig));
		lp.gravity=Gravity.TOP;
		if(mConfig.showTitle){
			addView(mTitleLayout,lp);
		}
		videoTitleViewModel.dealTitleView(true);
		if(isLocked){
			mTitleLayout.setVisibility(GONE);
		}
	} 
	
		
	/** 清晰度文字颜色 */
	private ColorStateList getDefineTextColor() {
		
		// ColorStateList uses the first state set that matches, so pressed and focused come before
		// plain enabled, and the empty set last is the fallback for any other state.
		int[][] states = new int[][]{
        	    new int[]{ android.R.attr.state_pressed, android.R.attr.state_enabled}, // pressed
        	    new int[]{ android.R.attr.state_enabled, android.R.attr.state_focused}, // focused
        	    new int[]{ android.R.attr.state_enabled}, // enabled
        	    new int[]{ android.R.attr.state_focused}, // focused
        	    new int[]{ }  // unknown state
	    };

		// Colours match the state sets above by index.
		int[] colors = new int[]{
			Color.parseColor("#FF7F00"),	//pressed
			Color.parseColor("#FF7F00"),	//focused
			Color.parseColor("#FFFFFF"),	//enabled
			Color.parseColor("#FF7F00"),	//focused
			Color.parseColor("#FFFFFF")	//unknown state
	    };
		
		return new ColorStateList(states, colors);
	}

	/** 创建清晰度列表 */
	protected void defnListShow(List<DefinitionItem> mDefnInfoUIs, String definition) {
		// A null list leaves the current panel untouched.
		if (mDefnInfoUIs == null) {
			return;
		}
		this.mDefnInfoUIs = mDefnInfoUIs;
		// A new panel is always built and added hidden; callers decide when to show it.
		if (null != mDefnLayout && (mDefnLayout.getVisibility() == View.VISIBLE)) {
			mDefnLayout.setVisibility(View.GONE);
			mDefnLayout = null;
		}
		mDefnLayout = getDefineListView(mDefnInfoUIs,definition);
		addView(mDefnLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDefnLayout.setVisibility(View.GONE);
	}

	// 清晰度选项点击
	private View.OnClickListener getRadioButtonListener(final int i) {
		// The listener reads the entry through the clicked view's id, which getDefineListView sets
		// to the entry's index.
		return new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no listener, video info or definition list, the panel is only closed and
				// its pending close is cancelled.
				if (mPlayListener==null||mPlayListener.getVideoInfoUI() == null
						|| mPlayListener.getVideoInfoUI().getDefinitionList() == null) {
					if (mDefnLayout != null) {
						mDefnLayout.setVisibility(View.GONE);
						mHandler.removeMessages(DEALVIEW);
					}
					return;
				}
				if (!TextUtils.isEmpty(mCurrentDefn) && (mCurrentDefn.equalsIgnoreCase(mDefnInfoUIs.get(arg0.getId())
						.getDefinition()))) {
					return;
				}
				// The flag is set before switchDefinition so that a stopTimer call made while
				// switching keeps the current state instead of showing the end state.
				mIsChangeDefn = true;
				mPlayListener.switchDefinition(mDefnInfoUIs.get(arg0.getId())
						.getDefinition());
				EventTracker.traceEvent3(mContext, "framework_video_change_define");
				if (mDefnLayout != null) {
					mDefnLayout.setVisibility(View.GONE);
					mHandler.removeMessages(DEALVIEW);
				}
			}
		};
	}
	/**
	 * Builds a fresh seek bar view model. In PLAY_IDLE its bar is disabled and not clickable; the
	 * padding is 15 dp per side in fullscreen and 10 dp otherwise.
	 */
	private SeekBarViewModel getSeekBarView() {
		SeekBarViewModel seekBarViewModel= new SeekBarViewModel(mContext, mConfig, mPlayListener);
		seekBarViewModel.onBuilderAttached(mConfig);
		if (mVideoState == VideoControlListener.VideoState.PLAY_IDLE) {
			//在初播放时，设进度按钮为不可拖动
			seekBarViewModel.getSeekBar().setEnabled(false);
			seekBarViewModel.getSeekBar().setClickable(false);
		}
		//给进度条加padding
		int paddingLeft,paddingRight;
		if(DeviceUtils.isFullScreen((Activity)mContext)){
			paddingLeft=(int)(15*DeviceUtils.density);
			paddingRight=(int)(15*DeviceUtils.density);
		} else {
			paddingLeft=(int)(10*DeviceUtils.density);
			paddingRight=(int)(10*DeviceUtils.density);
		}
		
		seekBarViewModel.getView().setPadding(paddingLeft, 0, paddingRight, 0);
		return seekBarViewModel;
	}
	
	/**
	 * Builds the definition chooser: a background layout whose own click closes the list, wrapping
	 * a horizontal scroll row with one text button per entry.
	 */
	protected View getDefineListView(List<DefinitionItem> mDefnInfoUIs, String definition) {
		LinearLayout linearLayout=new LinearLayout(mContext);
		linearLayout.setOnClickListener(mDefnLayoutClickListener);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		DeviceUtils.setViewBackground(linearLayout, DeviceUtils.loadDrawable("ic_player_controller_bg_new.9.png",
				ResourceGroup.COMMON, mContext,
				DeviceUtils.density/VideoBuilder.DESIGN_SCALE));
		HorizontalScrollView defnLayout=new HorizontalScrollView(mContext);
		LinearLayout defnScrollLayout=new LinearLayout(mContext);
		for (int i = 0; i < mDefnInfoUIs.size(); i++) {
			TextView radioButton = new TextView(mContext);
			radioButton.setText(mDefnInfoUIs.get(i).getLabel());
			radioButton.setPadding((int) (20 * DeviceUtils.density), 0, (int) (20 * DeviceUtils.density), 0);
			radioButton.setSingleLine(true);
			radioButton.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.leftMargin = (int) (15 * DeviceUtils.density);
			radioButton.setId(i);
			radioButton.setOnClickListener(getRadioButtonListener(i));
			radioButton.setBackgroundResource(DrawableResources.video_player_definition_selector);
			// A button is shown selected when its definition equals the current one; a null
			// current definition selects none.
			radioButton.setSelected(mDefnInfoUIs.get(i).getDefinition().equals(definition));
			radioButton.setTextColor(getResources().getColorStateList(ColorRes2.video_player_definition));
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			defnScrollLayout.addView(radioButton, layoutParams);
		}
		//设清晰度ScrollView的布局参数
		LinearLayout.LayoutParams hsLp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				(int) (30 * DeviceUtils.density));
		hsLp.leftMargin= (int) (15 * DeviceUtils.density);
		defnLayout.addView(defnScrollLayout,hsLp);
		linearLayout.addView(defnLayout);
		return linearLayout;
	}

	/**
	 * With false, danmu enabled and the button present, the button is hidden and mIsHaveDanmu is
	 * cleared. Otherwise, with danmu enabled and the button present, it is shown in fullscreen,
	 * danmu restarts if switched on, and the flag is set.
	 */
	public void preparedDanmu(boolean danmu){
		if(!danmu&&this.mConfig.hasDanmu){
			if(mDanmu!=null){
				mDanmu.setVisibility(View.INVISIBLE);
				mIsHaveDanmu = false;
				return;
			}
		}
		if(this.mConfig.hasDanmu&&mDanmu!=null){
			if(isFullSreen()){
			mDanmu.setVisibility(View.VISIBLE);
			if(mIsBullet&&mPlayListener!=null){
				mPlayListener.startDanmu();
			}
			}
			mIsHaveDanmu = true;
		}
	}
	private void setCurrentTime(int min, int sec) {
		this.mSec = sec;
		this.mMin = min;
	}

	/**
	 * Minutes are not wrapped into hours: 3725000 ms gives 62 minutes 5 seconds, shown as "62:05".
	 */
	private void setTotleTimeAfter(long time) {
		mCurrentPlayTimeAfter.setText(String.format(TIME_FORMAT_WITHOUT_HOUR, time / 1000 / 60, time / 1000 % 60));
	}

	/** 更新播放状态，状态变化时发出通知 */
	private void setVideoState(VideoControlListener.VideoState videoState) {
		// A VideoStateEvent is posted only on a real transition. Setting the same state
		// twice sends nothing.
		VideoControlListener.VideoState oldState = mVideoState;
		if (oldState == videoState) {
			return;
		}
		mVideoState = videoState;
		EventBus.getDefault().post(new VideoControlListener.VideoStateEvent(oldState, videoState));
	}

	/**
	 * Inflates and wires the bottom bar. It is called from the constructor and from every createUI
	 * rebuild; updateUI removes the previous bar first. The bar starts GONE.
	 */
	protected void createControllerUI() {
		int paddingLeft;
		mControllerLayout = (MyLinearLayout) LayoutInflater.from(mContext).inflate(LayoutIds.controller_view_layout, null);
		mControllerLayout.setVisibility(GONE);
		DeviceUtils.setViewBackground(mControllerLayout, DeviceUtils.loadDrawable("ic_player_controller_bar_bg.png",
				ResourceGroup.CONTROLLERBASE, mContext,
				DeviceUtils.density/VideoBuilder.DESIGN_SCALE));
		mControllerLayout.setOnClickListener(mLisTodo);
		// 初始化播放/暂停按钮
		mStartPauseButton = (ImageView) mControllerLayout.findViewById(CloudPlayerIds.iv_start_pause_button);
		// In the COMMON_UGC style the play/pause button is hidden and gets no click listener.
		if (mConfig.style ==VideoStyle.COMMON_UGC) {
			mStartPauseButton.setVisibility(View.GONE);
		} else {
			if (mVideoState == VideoControlListener.VideoState.PLAY_START) {
				mStartPauseButton.setImageDrawable(setbg("control_icon_pause_n.png",
						"control_icon_pause_n.png", ResourceGroup.CONTROLLERBASE));
			} else {
				mStartPauseButton.setImageDrawable(setbg("control_icon_play_n.png", "control_icon_play_n.png",
						ResourceGroup.CONTROLLERBASE));
			}
			paddingLeft = (int) (20 * DeviceUtils.density);
			mStartPauseButton.setPadding(paddingLeft, 0, 0, 0);
			mStartPauseButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// After the end, the button reopens the video from position 0 and moves back
					// to PLAY_IDLE without sending a pause or play request.
					if (mVideoState == VideoControlListener.VideoState.PLAY_END) {
						mPlayListener.reOpen(0, null, null);
						setVideoState(VideoControlListener.VideoState.PLAY_IDLE);
						return;
					}
					Properties properties = new Properties();
					properties.put("isFullSreen", isFullSreen() ? "1" : "0");
					EventTracker.traceEventWithProperties(mContext, "framework_video_video_play_or_pause_click", properties);
					// Any state other than idle or paused counts as playing, so the click pauses;
					// from idle or paused it starts playback. The icon always shows the opposite
					// action.
					if (mVideoState != VideoControlListener.VideoState.PLAY_IDLE && mVideoState != VideoControlListener.VideoState.PLAY_PAUSE) {
						// 播放中, 暂停
						mPlayListener.startPlayOnClick(false);
						setVideoState(VideoControlListener.VideoState.PLAY_PAUSE);
						mStartPauseButton.setImageDrawable(setbg("control_icon_play_n.png",
								"control_icon_play_n.png", ResourceGroup.CONTROLLERBASE));
					} else {
						// 暂停中, 播放
						mPlayListener.startPlayOnClick(true);
						setVideoState(VideoControlListener.VideoState.PLAY_START);
						mStartPauseButton.setImageDrawable(setbg("control_icon_pause_n.png",
								"control_icon_pause_n.png", ResourceGroup.CONTROLLERBASE));
					}
					resetMessage(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
				}
			});
		}
		// 静音
		mMuteBtn = (ImageView) mControllerLayout.findViewById(CloudPlayerIds.iv_mute);
		mMuteBtn.setVisibility(mConfig.hasMute?View.VISIBLE:View.GONE);
		if (mPlayListener != null) {
			// Mute state is read from the listener on each build, so rebuilds keep it.
			mIsMute	= mPlayListener.isMute();
		} 
		// The selected state means sound on, the inverse of mIsMute.
		mMuteBtn.setSelected(!mIsMute);
		
		mMuteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsMute = !mIsMute;
				mPlayListener.setMute(mIsMute);
				mMuteBtn.setSelected(!mIsMute);
			}
		});
		
		// 当前播放时间
		mCurrentPlayTime = (TextView) mControllerLayout.findViewById(CloudPlayerIds.tv_current_play_time);
        // Extra left padding for the time label before playback has started.
        if(mIsBeforeStart){
            mCurrentPlayTime.setPadding(DeviceUtils.dpToPx(mContext, 12), 0, 0, 0);
        }
		mCurrentPlayTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetMessage(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
			}
		});
		// The time label text is 12 dp in fullscreen and 11 dp otherwise; updatePlayTimeView
		// applies the same sizes to the total-time label.
		if (DeviceUtils.isFullScreen((Activity) mContext)) {
			mCurrentPlayTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		} else {
			mCurrentPlayTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		}
		// 初始化SeekBar
		if (mPlaySeekBar != null) {
			mPlaySeekBar.release();
			mPlaySeekBar = null;
		}
		mPlaySeekBar = getSeekBarView();
		FrameLayout fl = (FrameLayout) mControllerLayout.findViewById(CloudPlayerIds.content_view);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		fl.addView(mPlaySeekBar.getView(), lp);
		SeekBar sb = mPlaySeekBar.getSeekBar();
		//弹幕输入框显示，处于全屏界面时隐藏进度条
		sb.setVisibility((mConfig.showInputBar && mConfig.hasDanmu && isFullSreen()) ? View.GONE:View.VISIBLE);
		mCurrentPlayTimeAfter = (TextView) mControllerLayout.findViewById(CloudPlayerIds.tv_current_play_time_after);
		mCurrentPlayTimeAfter.setVisibility(GONE);
		// Must follow the lookup of mCurrentPlayTimeAfter above, because both calls write to the
		// bar's views.
		updatePlayTimeView();
		refreshProgressBar();
		// 全屏
		mFullScreen = (ImageView) mControllerLayout.findViewById(CloudPlayerIds.iv_full_screen);
		mFullScreen.setImageDrawable(setbg("control_icon_full_screen_n.png",
				"control_icon_full_screen_n.png", ResourceGroup.CONTROLLERBASE));
		mFullScreen.setOnClickListener(mFullScreenLis);
		// The fullscreen button is hidden once already in fullscreen.
		if (DeviceUtils.isFullScreen((Activity) mContext)) {
			mFullScreen.setVisibility(GONE);
		}
		// 发送弹幕(全屏)
		mSendDanmu = (ImageView) mControllerLayout.findViewById(CloudPlayerIds.iv_send_danmu);
		// The send-danmu button appears only in fullscreen with danmu enabled, no input bar and
		// mIsHaveDanmu set.
		if(mConfig!=null && mConfig.hasDanmu && !mConfig.showInputBar && DeviceUtils.isFullScreen((Activity) mContext) && mIsHaveDanmu){ //全屏，弹幕输入框不显示时显示发送弹幕
			mSendDanmu.setImageDrawable(setbg("write_danmu.png",
			"write_danmu.png", ResourceGroup.CONTROLLERBASE));
			mSendDanmu.setOnClickListener(mSendDanmuListener);
			mSendDanmu.setVisibility(View.VISIBLE);
		} else {
			mSendDanmu.setVisibility(View.GONE);
		}
		//弹幕输入框
		TextView bottomBarInput = (TextView) mControllerLayout.findViewById(CloudPlayerIds.bottom_bar_input);
		boolean isShowInputBar = (mConfig.hasDanmu && mConfig.showInputBar&&isFullSreen())?true:false;
		bottomBarInput.setVisibility(isShowInputBar ? View.VISIBLE:View.GONE);
		bottomBarInput.setOnClickListener(mSendDanmuListener);
		//弹幕开关（全屏）
		mDanmu = (ImageView) mControllerLayout.findViewById(CloudPlayerIds.iv_danmu);
		// The danmu toggle appears under the same fullscreen and danmu conditions, with its icon
		// chosen from mIsBullet.
		if(mConfig!=null && mConfig.hasDanmu && DeviceUtils.isFullScreen((Activity) mContext) && mIsHaveDanmu){
			if (!mIsBullet) {
				mDanmu.setImageDrawable(setbg("fullplayer_danmu_off.png",
						"fullplayer_danmu_off.png", ResourceGroup.CONTROLLERBASE));
			} else {
				mDanmu.setImageDrawable(setbg("fullplayer_danmu_on.png",
						"fullplayer_danmu_on.png", ResourceGroup.CONTROLLERBASE));
			}
			mDanmu.setOnClickListener(mDanmuListener);
			mDanmu.setVisibility(View.VISIBLE);
		} else {
			mDanmu.setVisibility(View.GONE);
		}
		
		// 清晰度显示
		mDefination = (TextView) mControllerLayout.findViewById(CloudPlayerIds.tv_defination);

		// The label is cut to its first two characters; a label shorter than two characters leaves
		// the name empty and hides the button, so "HD720" shows as "HD".
		String definitionName = "";
		// 初始化当前清晰度名字
		if (mPlayListener != null && mPlayListener.getVideoInfoUI() != null &&
				mPlayListener.getVideoInfoUI().getCurrentDefinition() != null &&
				mPlayListener.getVideoInfoUI().getCurrentDefinition().getLabel() != null &&
				mPlayListener.getVideoInfoUI().getCurrentDefinition().getLabel().length() >= 2) {
			definitionName = mPlayListener.getVideoInfoUI().getCurrentDefinition().getLabel().substring(0, 2);
		}
		mDefination.setText(TextUtils.isEmpty(definitionName) ? "" : definitionName);
		mDefination.setTextColor(getDefineTextColor());
		
		// 当前清晰度显示 只全屏幕
		if (!DeviceUtils.isFullScreen((Activity) mContext) || TextUtils.isEmpty(definitionName)) {
			mDefination.setVisibility(View.GONE);
		}
		if(mConfig!=null && !mConfig.hasDefinition){
			mDefination.setVisibility(View.GONE);
		}
		mDefination.setOnClickListener(mDefnClickListener);
		
		LayoutParams flp1 = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.getControlBarHeight(mContext, mConfig));
		flp1.gravity = Gravity.BOTTOM;

		ivRefresh = (ImageView) mControllerLayout.findViewById(CloudPlayerIds.tv_refresh);
		// Refresh reopens the video at the current position with the current definition.
		ivRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mPlayListener != null) {
					mPlayListener.reOpen((int) mPlayListener.getPlayPostion(), null,
							mPlayListener.getVideoInfoUI().getCurrentDefinition().getDefinition());
				}
			}
		});

		// Applies the live-stream layout before the bar is attached.
		deallive();
		addView(mControllerLayout, flp1);
		if (isLocked) {
			mControllerLayout.setVisibility(GONE);
		}
	}

	/**
	 * Rebuilds the bar, screenshot, lock and logo views and shows the controls with a fresh
	 * three-second auto-hide. In COMMON_UGC style the bar stays GONE, so no hide is scheduled.
	 */
	protected void createUI() {
		createControllerUI();
		if (!isLocked) {
			mIsShowController = true;
		}
		if (mHaveScreenShot) {
			createCaptureUI();
		}
		if (mConfig.hasLock) {
			createLockUI();
		}
		if (mConfig.hasKingCard) {
			createKingCardLogo();
		}
		if (mConfig.style == VideoStyle.COMMON_UGC) {
			mControllerLayout.setVisibility(View.GONE);
		} else {
			mControllerLayout.setVisibility(View.VISIBLE);
		}
		if (mControllerLayout.getVisibility() == View.VISIBLE) {
			mHandler.removeMessages(HIDE_CONTROLLER);
			mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
		}
	}

	/**
	 * Ignored while idle. The list is built on first use from the listener's video info; if it
	 * still cannot be built, nothing opens. Opening sets the fix flag, hides the controls and
	 * schedules a DEALVIEW that closes the list after three seconds.
	 */
	View.OnClickListener mDefnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mVideoState == VideoControlListener.VideoState.PLAY_IDLE) {
				return;
			}
			if (mPlayListener != null) {
				mPlayListener.hideLoading();
			}
			if (mDefnLayout == null) {
				if (mPlayListener != null) {
					if (mPlayListener != null && mPlayListener.getVideoInfoUI() != null &&
							mPlayListener.getVideoInfoUI().getDefinitionList() != null &&
							mPlayListener.getVideoInfoUI().getCurrentDefinition() != null &&
							mPlayListener.getVideoInfoUI().getCurrentDefinition().getLabel() != null) {
						defnListShow(mPlayListener.getVideoInfoUI().getDefinitionList(),
								mPlayListener.getVideoInfoUI().getCurrentDefinition().getDefinition());
					}
				}
				if (mDefnLayout == null) {
					return;
				}
			}
			mDefnLayout.setVisibility(View.VISIBLE);
			mFixController = true;
			hideController();
			mHandler.removeMessages(HIDE_CONTROLLER);
			mHandler.sendEmptyMessageDelayed(DEALVIEW, HIDE_CONTROL_TIME);
		}
	};

	/** 刷新播放时间 */
	private void updatePlayTimeView() {
		// A cached non-zero total is used; otherwise the player is asked, and if it still reports
		// 0 the label shows "00:00". A fresh click listener is attached on each call.
		if (0 != mLastTotleTime) {
			setTotleTimeAfter(mLastTotleTime);
		} else {
			long totlePlayTime = mPlayListener != null ? mPlayListener.getTotlePlayTime() : 0;
			if (0 != totlePlayTime) {
				mLastTotleTime = (int) totlePlayTime;
				setTotleTimeAfter(mLastTotleTime);
			} else {
				mCurrentPlayTimeAfter.setText("00:00");
			}
		}

		if (DeviceUtils.isFullScreen((Activity) mContext)) {
			mCurrentPlayTimeAfter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		} else {
			mCurrentPlayTimeAfter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		}

		mCurrentPlayTimeAfter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetMessage(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
			}
		});
	}

	/** 刷新seekbar */
	private void refreshProgressBar() {
		// Progress is in thousandths of the duration: position 30000 ms of 120000 ms gives 250.
		// Nothing is done without a seek bar or listener.
		if (mPlaySeekBar == null || mPlayListener == null) {
			return;
		}
		long playPostion = mPlayListener.getPlayPostion();
		float totalTime = mPlayListener.getTotlePlayTime();
		int progress = 0;
		// A zero or unknown duration leaves progress at 0.
		if (totalTime > 0) {
			progress = (int) (playPostion * 1000L / totalTime);
		}
		try {
			mPlaySeekBar.getSeekBar().setProgress(progress);
			if (mBottomProgress != null) {
				mBottomProgress.setProgress(progress);
			}
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}

	/**
	 * Builds a state drawable where pressed and focused states use over and every other state uses
	 * idle; the first matching entry wins, so pressed is listed before plain enabled.
	 */
	public StateListDrawable setbg(String idle, String over, ResourceGroup group) {
		StateListDrawable drawable = new StateListDrawable();
		float scale = DeviceUtils.density/VideoBuilder.DESIGN_SCALE;
		Drawable drawable_idle = DeviceUtils.loadDrawable(idle, group, mContext, scale);
		Drawable drawable_pressed = DeviceUtils.loadDrawable(over, group, mContext, scale);
		Drawable drawable_over = DeviceUtils.loadDrawable(over, group, mContext, scale);
		drawable.addState(View.PRESSED_ENABLED_STATE_SET, drawable_pressed);
		drawable.addState(View.ENABLED_FOCUSED_STATE_SET, drawable_over);
		drawable.addState(View.ENABLED_STATE_SET, drawable_idle);
		drawable.addState(View.FOCUSED_STATE_SET, drawable_over);
		drawable.addState(View.EMPTY_STATE_SET, drawable_idle);
		return drawable;
	}

	/**
	 * The 1 dp bottom progress line is inflated on first use and later only made visible;
	 * hideController shows it when showBottomProgress is set.
	 */
	private void showBottomProgressBar() {
		if (mBottomProgress == null) {
			mBottomProgress = (ProgressBar) LayoutInflater.from(mContext).inflate(LayoutIds.bottom_progressbar_view, null);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					DeviceUtils.dpToPx(mContext, 1));
			params.gravity = Gravity.BOTTOM;
			addView(mBottomProgress, params);
		} else {
			mBottomProgress.setVisibility(View.VISIBLE);
		}
	}

	private void hideBottomProgressBar() {
		if (mBottomProgress != null) {
			mBottomProgress.setVisibility(View.GONE);
		}
	}

	private boolean isFullSreen() {
		return DeviceUtils.isFullScreen((Activity) mContext);
	}

	/**
	 * The first size change only records that layout happened; later ones, such as entering or
	 * leaving fullscreen, post UPDATAUI with STARTCHANGE so the rebuild runs from the message
	 * queue.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Logger.debug("alex_video", "onSizeChanged w:" + w + ";h:" + h + ";oldw" + oldw + ";oldh"
				+ oldh);
		width = w;
		height = h;
		
		if (mChangeState != 0) {
			Message msg = new Message();
			msg.what = UPDATAUI;
			msg.arg1 = STARTCHANGE;
			mHandler.sendMessage(msg);
		} else {
			mChangeState = 1;
		}
		super.onSizeChanged(w, h, oldw, oldh);
	

	}



	/**
	 * Removes the bar, screenshot and lock views and rebuilds them through createUI. STARTCHANGE
	 * keeps the existing title view and only attaches or detaches it and refreshes its text; any
	 * other flag recreates the title bar.
	 */
	private void updateUI(final int flag) {
		removeView(mControllerLayout);
		// The view's own click listener is cleared here and set again only in the STARTCHANGE
		// branch outside fullscreen when tap toggling is allowed.
		setOnClickListener(null);
		if (mHaveScreenShot) {
			removeView(mScreenShotLayout);
		}
		removeView(mLockBtn);
		createUI();
		if (flag == STARTCHANGE && mTitleLayout != null) {
			if (videoTitleViewModel != null && mPlayListener != null&&mPlayListener.getVideoInfoUI()!=null&&mPlayListener.getVideoInfoUI().getTitle() != null) {
				videoTitleViewModel.setTitle(mPlayListener.getVideoInfoUI().getTitle());
			}
			boolean showTitle=true;
			// The title is dropped only when the builder hides it and the view is not in
			// fullscreen, so fullscreen always shows a title.
			if(!mConfig.showTitle&&!DeviceUtils.isFullScreen((Activity) mContext)){
				showTitle=false;
			}
			if (!mConfig.tapToggleDisabled&&!isFullSreen()){
				setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!mFixController) {
							if (mIsShowController) {
								hideController();
								mHandler.removeMessages(HIDE_CONTROLLER);
							} else {
								showController();
								mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
							}
						} else {
							dealview();
							mHandler.removeMessages(DEALVIEW);
						}
					}
				});
			}
			if (showTitle) {
				if (mTitleLayout.getParent() == null) {
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.getControlBarHeight(mContext, mConfig));
					lp.gravity = Gravity.TOP;
					addView(mTitleLayout, lp);
				}
			} else {
				if (mTitleLayout.getParent() != null) {
					removeView(mTitleLayout);
				}
			}
			if (videoTitleViewModel!=null&&!isLocked) {
				videoTitleViewModel.dealTitleView(true);
			}
		} else {
			removeView(mTitleLayout);
			createTitleUI();
		}
		// A locked view keeps its title hidden after every rebuild.
		if(isLocked){
			mTitleLayout.setVisibility(GONE);
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Outside fullscreen with tap toggling enabled, default View handling runs, so the click
		// listener from updateUI toggles the controls. Otherwise every event goes to the gesture
		// code and is consumed.
		if (!mConfig.tapToggleDisabled && !isFullSreen()) {
			return super.onTouchEvent(event);
		}
		onTouchEvent11(event);
		return true;
	}

	// 处理滑动时的事件
	public boolean onTouchEvent11(MotionEvent event) {
		// On the first finger down the current volume and brightness become the base for vertical
		// drags.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			// 记录刚点下去时音量
			mDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// 记录刚点下去时亮度
			mDownBrightness = ScreenBrightness.getBrightness((Activity) mContext);
		}

		// A second finger down starts pinch zoom only when the builder marks the video scalable,
		// recording the finger distance; any pointer up ends it.
		if (mConfig != null && mConfig.scalable && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
			mScale = true;
			oldDist = (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
		}else if((event.getAction()&MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP){
			mScale = false;
		} 
		if (mScale && (event.getAction()&MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
			
			newDist = (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
			// Each pixel the fingers spread adds 0.01 to the zoom, so moving 50 px further apart
			// adds 0.5; the result is clamped to 1 through 3.
			scaleRate += (newDist - oldDist)/(float)(100);
			
			if (scaleRate<1) {
				scaleRate = 1;
			} else if (scaleRate>3){
				scaleRate = 3;
			}
			
			int centerX = 0, centerY = 0, offsetX = 0, offsetY = 0;
			// The pinch centre is computed only with exactly two pointers; with more it stays 0,0.
			if (event.getPointerCount()==2) {
				centerX = (int)(event.getX(0)+event.getX(1))/2;
				centerY = (int)(event.getY(0)+event.getY(1))/2;
				offsetX = (int)event.getX(1);
				offsetY = (int)event.getY(1);
			}
			
			mPlayListener.setVideoScaleParam(-centerX, centerY, scaleRate);
			
			// Storing the new distance makes the next move add only the change since this event.
			oldDist = newDist;
		}
		
		// The detector sees every event after pinch handling, so taps, double taps and scrolls
		// still fire during a pinch.
		mGestureDetector.onTouchEvent(event);

		// On lift the overlays close, brightness and volume changes are reported once, a
		// horizontal drag seeks to mNewPosition, and the axis lock and change flags reset.
		if (((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)) {

			if (mGesturePlayLayout != null && mGesturePlayLayout.getVisibility() == View.VISIBLE) {
				mGesturePlayLayout.setVisibility(View.GONE);
				
				// Ends the seek bar's seeking state and schedules the auto-hide the drag had
				// cancelled.
				mPlaySeekBar.endSeek();
				mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
			}
			
			if (mVoiceLayout != null && mVoiceLayout.getVisibility() == View.VISIBLE) {
				mVoiceLayout.setVisibility(View.GONE);

				// 上报
				if (isChangeBrightness) {
					EventTracker.traceEvent3(mContext, "framework_video_change_brightness");
				}

				// 上报
				if (isChangeVoice) {
					EventTracker.traceEvent3(mContext, "framework_video_change_voice");
				}
			}
			
			if (mPlayListener != null && state == SCROLL_HORIZONTAL) {
				mPlayListener.seekPlayOnClick((int) mNewPosition);
			} 
			
			state = DISABLE;	
			
			isChangeBrightness = false;
			isChangeVoice = false;

		}
		return super.onTouchEvent(event);
	}

	/**
	 * When locked, only the flag is set and nothing appears. Otherwise the bar slides up from 110
	 * px below in 100 ms, the title, screenshot and logo are shown and the bottom progress line is
	 * hidden. The lock button appears in fullscreen when unlocked.
	 */
	public void showController() {
		if (mIsShowController) {
			return;
		}
		mIsShowController = true;
		if(!isLocked){
			mPlayListener.onClickResponse(ControllerAction.SHOW_CONTROLLER);
			mFadeInAnim = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 110.0f,
					TranslateAnimation.ABSOLUTE, 0.0f);
			mFadeInAnim.reset();
			mFadeInAnim.setDuration(100);
			mControllerLayout.setVisibility(VISIBLE);
			mControllerLayout.setAnimation(mFadeInAnim);
			mFadeInAnim.startNow();
			if (videoTitleViewModel != null) {
				videoTitleViewModel.dealTitleView(true);
			}
			if (mHaveScreenShot && DeviceUtils.isFullScreen((Activity) mContext)) {
				mScreenShotLayout.setVisibility(VISIBLE);
			}
			if (mConfig.showBottomProgress) {
				hideBottomProgressBar();
			}
			if (null != mKingCardLogo) {
				mKingCardLogo.setVisibility(VISIBLE);
			}
		}
		if (mLockBtn!= null && DeviceUtils.isFullScreen((Activity) mContext)&& !isLocked) {
				mLockBtn.setVisibility(VISIBLE);
		}
	}

	/**
	 * Same flag and listener handling as showController, but the bar itself is not made visible
	 * and the bottom progress line and logo are left as they are; startInit uses it for the
	 * COMMON_UGC style.
	 */
	public void showOnlyTitleController() {
		if (mIsShowController) {
			return;
		}
		mIsShowController = true;
		if(!isLocked){
			mPlayListener.onClickResponse(ControllerAction.SHOW_CONTROLLER);
			mFadeInAnim = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 110.0f,
					TranslateAnimation.ABSOLUTE, 0.0f);
			mFadeInAnim.reset();
			mFadeInAnim.setDuration(100);
			mFadeInAnim.startNow();
			if (videoTitleViewModel != null) {
				videoTitleViewModel.dealTitleView(true);
			}
			if (mHaveScreenShot && DeviceUtils.isFullScreen((Activity) mContext)) {
				mScreenShotLayout.setVisibility(VISIBLE);
			}
		}
		if (mLockBtn != null && DeviceUtils.isFullScreen((Activity) mContext)&& !isLocked) {
			mLockBtn.setVisibility(VISIBLE);
		}
	}

	/**
	 * 隐藏控制栏与标题栏
	 */
	public void hideController() {
		// The listener is notified and the slide-down runs only when the bar or title is visible;
		// the bottom progress line is shown and the unlocked lock button hidden whatever was
		// visible.
		if (!mIsShowController) {
			return;
		}
		mIsShowController = false;
		if (mControllerLayout.getVisibility() == VISIBLE || mTitleLayout.getVisibility() == VISIBLE ) {
			mPlayListener.onClickResponse(ControllerAction.HIDE_CONTROLLER);

			mFadeOutAnim = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 110.0f);
			mFadeOutAnim.reset();
			mFadeOutAnim.setDuration(100);
			mControllerLayout.setVisibility(GONE);
			mControllerLayout.setAnimation(mFadeOutAnim);
			mFadeOutAnim.startNow();
			if (videoTitleViewModel != null) {
				videoTitleViewModel.dealTitleView(false);
			}
			if (mHaveScreenShot && mScreenShotLayout != null && DeviceUtils.isFullScreen((Activity) mContext)) {
				mScreenShotLayout.setVisibility(View.GONE);
			}
			if (null != mKingCardLogo) {
				mKingCardLogo.setVisibility(View.GONE);
			}
		}

		if(mConfig.showBottomProgress){
			showBottomProgressBar();
		}
		if (mLockBtn != null && !isLocked) {
			mLockBtn.setVisibility(GONE);
		}
	}

	@Override
	public void pausePlaying() {
			// Only the icon and state change; with no play/pause button nothing happens, including
			// the state event.
			if (this.mStartPauseButton != null) {
				mStartPauseButton.setImageDrawable(setbg(
						"control_icon_play_n.png", "control_icon_play_s.png",
						ResourceGroup.CONTROLLERBASE));
				setVideoState(VideoControlListener.VideoState.PLAY_PAUSE);
			}
	}

	public void resumePlaying() {
			// Mirrors pausePlaying for the playing state.
			if (this.mStartPauseButton != null) {
				mStartPauseButton.setImageDrawable(setbg(
						"control_icon_pause_n.png", "control_icon_pause_s.png",
						ResourceGroup.CONTROLLERBASE));
				setVideoState(VideoControlListener.VideoState.PLAY_START);
			}
	}

	/* 开始时的初始化 */
	@Override
	public void startInit(final Context context) {
		//显示控制器或者更新UI
		if (mControllerLayout != null && mControllerLayout.getVisibility() == View.VISIBLE) {
			// If the bar is already visible the controls are re-shown; otherwise the whole UI is
			// rebuilt with STARTCHANGE before playback starts.
			if(mConfig.style==VideoStyle.COMMON_UGC) {
				showOnlyTitleController();
			}else{
				showController();
			}
		} else {
			updateUI(STARTCHANGE);
		}
		if (mPlaySeekBar != null) {
			//打开播放器时，设进度条为可点击
			mPlaySeekBar.getSeekBar().setClickable(true);
		}
		// A video with an empty URL gets the live layout.
		deallive();
		setVideoState(VideoControlListener.VideoState.PLAY_START);
		// Both flags reset for the new playback: preload may fire again and stopTimer ends
		// normally.
		mIsPreLoad = false;
		mIsChangeDefn = false;
		// mStartPauseButton is dereferenced, so startInit requires the bar to have been built.
		mStartPauseButton.setImageDrawable(setbg("control_icon_pause_n.png", "control_icon_pause_s.png",
				ResourceGroup.CONTROLLERBASE));

		if (mControllerLayout.getVisibility() == View.VISIBLE) {
			mHandler.removeMessages(HIDE_CONTROLLER);
			mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
		}
		if (mPlaySeekBar != null) {
			//打开播放界面时，设进度按钮为可拖动
			mPlaySeekBar.getSeekBar().setEnabled(true);
		} 
		if (mPlayListener != null && videoTitleViewModel != null && mPlayListener.getVideoInfoUI() != null
				&& mPlayListener.getVideoInfoUI().getTitle() != null) {
			videoTitleViewModel.setTitle(mPlayListener.getVideoInfoUI().getTitle());
		}
		if (mPlayListener != null && mPlayListener.getVideoInfoUI() != null &&
				mPlayListener.getVideoInfoUI().getCurrentDefinition() != null &&
				!TextUtils.isEmpty(mPlayListener.getVideoInfoUI().getCurrentDefinition().getLabel())) {
			String definitionName = mPlayListener.getVideoInfoUI().getCurrentDefinition().getLabel();
			// Longer definition labels are cut to two characters, matching the label shown at
			// build time.
			if (definitionName.length() > 2) {
				mDefination.setText(definitionName.substring(0, 2));
			} else {
				mDefination.setText(definitionName);
			}
		}
		//初始化清晰度列表
		if (mPlayListener != null && mPlayListener.getVideoInfoUI() != null &&
				mPlayListener.getVideoInfoUI().getDefinitionList() != null &&
				mPlayListener.getVideoInfoUI().getCurrentDefinition() != null &&
				mPlayListener.getVideoInfoUI().getCurrentDefinition().getLabel() != null) {
			// The definition list is rebuilt for each playback so it reflects the current
			// definitions.
			defnListShow(mPlayListener.getVideoInfoUI().getDefinitionList(),
					mPlayListener.getVideoInfoUI().getCurrentDefinition().getDefinition());
		}
		// Any previous more panel is hidden and released, then a new one is added hidden; showMore
		// depends on it existing.
		if(mShowMoreLayout != null) {
			if (mShowMoreLayout.getView().getVisibility() == View.VISIBLE) {
				mShowMoreLayout.getView().setVisibility(View.GONE);
			}
			mShowMoreLayout.release();
			mShowMoreLayout = null;
		}
		
		mShowMoreLayout = new VideoPlayerViewModel(mContext, mConfig, mPlayListener);
		mShowMoreLayout.onBuilderAttached(mConfig);
		mShowMoreLayout.getView().setOnClickListener(mShowMoreClickListener);
		addView(mShowMoreLayout.getView());
		mShowMoreLayout.getView().setVisibility(View.GONE);
		
		
	}

	@Override
	public void playTimer() {
		// Replaces any running timer with one that ticks every second, the first tick immediately.
		// The tick runs on the timer's own thread and changes UI text only through mHandler.
		if (mPlayListener == null) {
			return;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mPlayListener == null) {
					return;
				}
				// Ticks are skipped while the user drags, so progress updates do not overwrite the
				// drag position.
				if (mPlaySeekBar == null || mPlaySeekBar.isSeeking()) {
					return;
				}
				long playPostion = mPlayListener.getPlayPostion();
				float totalTime = mPlayListener.getTotlePlayTime();
				// Preload fires once within the last three seconds: with a total of 60000 ms and
				// position 57500 ms, 57000 < 57500, so PRELOAD is posted.
				if (totalTime - 3000 < playPostion && playPostion != 0 && totalTime != 0 &&
						mPlayListener != null && !mIsPreLoad) {// 预加载	
					mIsPreLoad = true;
					mHandler.sendEmptyMessage(PRELOAD);
				}
				refreshProgressBar();
				// Position 125400 ms gives 2 minutes and 5 seconds.
				int nowMin = (int) ((playPostion / 1000) / 60);
				int nowSec = (int) ((playPostion / 1000) % 60);
				setCurrentTime(nowMin, nowSec);
				mHandler.sendEmptyMessage(UPDATETIMER);
				scheduleUpdateProgress();
			}
		}, 0, 1000);
	}

	/**
	 * Runs on the timer thread, so the listener must not touch views directly.
	 */
	protected void scheduleUpdateProgress() {
		if(this.scheduleUpdateTimeListener != null){
			this.scheduleUpdateTimeListener.onScheduleUpdate();
		}
	}

	@Override
	public void stopTimer() {
		// Disables seeking and cancels the timer. During a definition change it stops there;
		// otherwise it moves to PLAY_END, zeroes the time and progress, shows the play icon and
		// shows the controls with a fresh auto-hide.
		if (mPlaySeekBar != null) {
			// 禁止拖动
			mPlaySeekBar.getSeekBar().setEnabled(false);
		} 
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mIsChangeDefn) {
			return;
		} else {
			setVideoState(VideoControlListener.VideoState.PLAY_END);
			if (mCurrentPlayTime != null) {
				mCurrentPlayTime.setText("00:00/00:00");
			}
			if (mPlaySeekBar != null) {
				mPlaySeekBar.getSeekBar().setProgress(0);
			}
			if(mBottomProgress != null) {
				mBottomProgress.setProgress(0);
			}
			if (mStartPauseButton != null) {
				mStartPauseButton.setImageDrawable(setbg("control_icon_play_n.png", "control_icon_play_s.png",
						ResourceGroup.CONTROLLERBASE));
			}
			mHandler.removeMessages(HIDE_CONTROLLER);
			showController();
			mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
		}
	}

	@Override
	public void release() {
		// Releases the view models, stops the timer and removes every pending message and callback
		// from mHandler.
		if (mPlaySeekBar != null) {
			mPlaySeekBar.release();
		}
		if (mShowMoreLayout != null) {
			mShowMoreLayout.release();
		}
		if(videoTitleViewModel!=null){
			videoTitleViewModel.release();
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Replaces any pending message of this code, so at most one is queued.
	 */
	private void resetMessage(int vMsg, long vTime) {
		if (mHandler != null) {
			mHandler.removeMessages(vMsg);
			mHandler.sendEmptyMessageDelayed(vMsg, vTime);
		}
	}
	
	@Override
	public void updateView(boolean before) {
		// The rebuild runs later through the queue, so the new before-start flag is already set
		// when createControllerUI reads it.
		mIsBeforeStart = before;
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = UPDATAUI;
			msg.arg1 = STARTCHANGE;
			mHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void dealview() {
		// mPlaySeekBar must exist. Closes the definition and more panels, clears the fix flag and
		// any pending dealview or hide, then shows the controls with a fresh auto-hide.
		mPlaySeekBar.setSeeking(false);
		
		if (mDefnLayout != null && mDefnLayout.getVisibility() == View.VISIBLE) {
			mDefnLayout.setVisibility(View.GONE);
		}
		if(null != mShowMoreLayout && mShowMoreLayout.getView().getVisibility()==View.VISIBLE) {
			mShowMoreLayout.getView().setVisibility(View.GONE);
		}
		mFixController = false;
		mHandler.removeMessages(DEALVIEW);
		mHandler.removeMessages(HIDE_CONTROLLER);
		showController();
		mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
	}

	/**
	 * An empty URL is treated as a live stream: time labels and seek bar are hidden, and the
	 * refresh button is shown in fullscreen.
	 */
	public void deallive() {
		if (mPlayListener != null
				&& mPlayListener.getVideoInfoUI() != null
				&& TextUtils.isEmpty(mPlayListener.getVideoInfoUI().getUrl())) {
			if (mCurrentPlayTime != null && mCurrentPlayTimeAfter != null && mPlaySeekBar != null) {
				mCurrentPlayTime.setVisibility(View.GONE);
				mPlaySeekBar.getSeekBar().setVisibility(View.GONE);
				mCurrentPlayTimeAfter.setVisibility(View.GONE);
			}
			if (ivRefresh != null && DeviceUtils.isFullScreen((Activity) mContext)) {
				ivRefresh.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Outside fullscreen the gesture code runs on events handed in from outside; it returns false
	 * so the caller keeps handling the event.
	 */
	public boolean dealTouch(MotionEvent ev) {
		if (!DeviceUtils.isFullScreen((Activity) mContext)) {
			onTouchEvent11(ev);
		}
		return false;
	}

	public void setViewVisibility(int visibility) {
		setVisibility(visibility);
	}

	@Override
	public boolean isDanmuOpen() {
		return mIsBullet;
	}
	
	@Override
	public boolean isLocked(){
		return isLocked;
	}

	@Override
	public boolean isFixController() {
		return mFixController;
	}

	/**
	 * Turns detector callbacks into control toggles, play/pause, volume, brightness and seek; all
	 * state lives in the outer view apart from the scratch values below.
	 */
	final private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Total drag from the first touch point: deltaX is positive to the right and deltaY
		 * positive upward.
		 */
		private float deltaY;
		private float deltaX;
		//音量
		private int volume;
		private int brightness;
		private float percent;

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Logger.info("alex", "onSingleTapConfirmed");
			// When locked, a tap only shows or hides the lock icon, with a three-second hide when
			// shown.
			if(isLocked){
				if(mLockBtn.getVisibility() == View.VISIBLE){
					mLockBtn.setVisibility(View.GONE);
					mHandler.removeMessages(HIDE_LOCK_ICON);
				}else{
					mLockBtn.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessageDelayed(HIDE_LOCK_ICON, HIDE_CONTROL_TIME);
				}
				return true;
			}
			if (!mFixController) {
				if (mIsShowController) {
					hideController();
					mHandler.removeMessages(HIDE_CONTROLLER);
				} else {
					showController();
					mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, HIDE_CONTROL_TIME);
				}
			} else {
				dealview();
				mHandler.removeMessages(DEALVIEW);
			}
			return true;
		}



		private boolean isLeftHalf(MotionEvent e) {
			// Compares the view-relative x with half the screen width, so it assumes the view
			// spans the full screen width.
			return e.getX() < DeviceUtils.getScreenWidth(mContext) / 2F;
		}


		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Logger.info("alex", "onDoubleTap");
			if(isLocked){
				return true;
			}
			// A paused video resumes; any other state pauses, with a toast in fullscreen.
			if (mVideoState == VideoControlListener.VideoState.PLAY_PAUSE) {
				mPlayListener.startPlayOnClick(true);
				mVideoState = VideoControlListener.VideoState.PLAY_START;
				mStartPauseButton.setImageDrawable(setbg("control_icon_pause_n.png",
						"control_icon_pause_n.png", ResourceGroup.CONTROLLERBASE));
			} else {
				mPlayListener.startPlayOnClick(false);
				mVideoState = VideoControlListener.VideoState.PLAY_PAUSE;
				mStartPauseButton.setImageDrawable(setbg("control_icon_play_n.png",
						"control_icon_play_n.png", ResourceGroup.CONTROLLERBASE));
				if (isFullSreen()) {
					Toast.makeText(mContext, "已暂停", Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// onScroll may get a null first event; such calls are consumed and ignored.
			if(e1 == null || e2 == null)
				return true;
			// Drags are ignored while the definition list or more panel is open.
			if(mDefnLayout != null && mDefnLayout.getVisibility() == View.VISIBLE
					|| mShowMoreLayout != null && mShowMoreLayout.getView().getVisibility()==View.VISIBLE ){
				return true;
			}
			if (mPlayListener!=null) {
				mPlayListener.hideLoading();
			}
			deltaX = e2.getX() - e1.getX();
			deltaY = e1.getY() - e2.getY();
			
			// A vertical drag needs more than 10 px vertical travel, mostly vertical movement in
			// this event, no horizontal lock and no lock mode; it then stays vertical until lift.
			if (Math.abs(deltaY) > VERTICAL_MIN_DISTANCE && Math.abs(distanceY) > Math.abs(distanceX) 
					&& state != SCROLL_HORIZONTAL
					&& !isLocked) {
				state = SCROLL_VERTICAL;
				
				if (mVoiceLayout.getVisibility()!=View.VISIBLE) {
					mVoiceLayout.setVisibility(View.VISIBLE);
				}
				if(mGesturePlayLayout.getVisibility()!=View.GONE){
                	mGesturePlayLayout.setVisibility(View.GONE);
                }
				
				if (!isLeftHalf(e1)) {
					//change voice
					volume = (int) (4 * deltaY * mMaxVolume / height) + mDownVolume;
					if (volume < 0) {
						volume = 0;
					}
					if (volume > mMaxVolume) {
						volume = mMaxVolume;
					}
					percent = (float)volume / mMaxVolume * 100;
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
					if (volume == 0) {
						dragTime.setImageDrawable(DeviceUtils.loadDrawable("control_volume_center_mute.png",
								ResourceGroup.CONTROLLERBASE, mContext, DeviceUtils.density/VideoBuilder.DESIGN_SCALE));
					} else {
						dragTime.setImageDrawable(DeviceUtils.loadDrawable("control_volume_center.png",
								ResourceGroup.CONTROLLERBASE, mContext, DeviceUtils.density/VideoBuilder.DESIGN_SCALE));
					}
					 isChangeVoice = true;
				} else {
					//change brightness
					brightness = (int) (4 * deltaY * 255 / height)  + mDownBrightness;
					if (brightness > 255) {
						brightness = 255;
					} else if (brightness < 0){
						brightness = 0;
					}
					percent = (float)brightness / 255 * 100;
					ScreenBrightness.setBrightness((Activity) mContext, brightness);
					dragTime.setImageDrawable(DeviceUtils.loadDrawable(
							"control_brightness.png", ResourceGroup.CONTROLLERBASE, mContext,
							DeviceUtils.density/VideoBuilder.DESIGN_SCALE));
					isChangeBrightness = true;
				}			
				mTimeView.setText(Integer.toString((int)percent) + "%");			
			} else if (Math.abs(deltaX) > HORIZONTAL_MIN_DISTANCE && Math.abs(distanceX) > Math.abs(distanceY) && state != SCROLL_VERTICAL){
				if (mPlayListener==null||mPlayListener.getVideoInfoUI() == null
						|| TextUtils.isEmpty(mPlayListener.getVideoInfoUI().getUrl())) {
					return true;
				}
				if(isLocked){
					return true;
				}
				state = SCROLL_HORIZONTAL;
				if (mPlaySeekBar != null && !mPlaySeekBar.isSeeking()) {
					mPlaySeekBar.beginSeek();
					showController();
					mIsShowController= true;
					mHandler.removeMessages(HIDE_CONTROLLER);
				}

				if(mGesturePlayLayout.getVisibility()!=View.VISIBLE){
	               	mGesturePlayLayout.setVisibility(View.VISIBLE);
				}
	           	if(mVoiceLayout.getVisibility()!=View.GONE){
	           		mVoiceLayout.setVisibility(View.GONE);
	           	}
	           	
				// The drag is passed as a fraction of the view width, negative for leftward drags.
				seekRel(deltaX/width);
			}
			return true;
		}
	}

	/**
	 * 滑动时，计算并显示新的播放位置
	 */
	private void seekRel(float percent) {
		// Computes the target position from the drag fraction and the position at the time of the
		// event, updates the arrow, time text and seek bar preview, but does not seek.
		if (mPlayListener == null) {
			return;
		}
		long totalTime = 0;
		totalTime = (mPlayListener == null) ? 0 : mPlayListener.getTotlePlayTime();
		if(totalTime == 0){
			// With zero duration the overlays close and nothing is computed when dragging left
			// while idle, or on any drag after the end, because the and binds tighter than the or.
			if (percent <0 && mVideoState == VideoControlListener.VideoState.PLAY_IDLE || mVideoState == VideoControlListener.VideoState.PLAY_END) {
				if(mGesturePlayLayout.getVisibility() != View.GONE){
					mGesturePlayLayout.setVisibility(View.GONE);
				}
				if(mVoiceLayout.getVisibility() != View.GONE){
					mVoiceLayout.setVisibility(View.GONE);
				}
				return;
			}
		}
		
		long longPercent = mPlayListener == null ? 0 : mPlayListener.getPlayPostion();	
		if (longPercent < 0) {
			longPercent = 0;
		}
		//长视频按总时长比例，短视频按四分钟比例
		if (totalTime > 120000) {
			mNewPosition = (long) (totalTime / 4 * percent * 1.01f) + longPercent;
		} else {
			mNewPosition = (long) (4 * 60 * 1000 * percent) + longPercent;
		}
		
		
		// The arrow direction is chosen before clamping, so a forward drag near the end still
		// shows forward.
		if (mNewPosition > longPercent) {
			gesture.setImageDrawable(DeviceUtils.loadDrawable(
					"img_drag_forward.png", ResourceGroup.CONTROLLERBASE, mContext,
					DeviceUtils.density/VideoBuilder.DESIGN_SCALE));
		} else {
			gesture.setImageDrawable(DeviceUtils.loadDrawable(
					"img_drag_back.png", ResourceGroup.CONTROLLERBASE, mContext,
					DeviceUtils.density/VideoBuilder.DESIGN_SCALE));
		}
		// The target is kept at least three seconds before the end, then at zero or above: with a
		// total of 100000 ms, 99000 ms becomes 97000 ms.
		if (mNewPosition > totalTime - 3000) {
			mNewPosition = totalTime - 3000;
		} else if (mNewPosition < 0) {
			mNewPosition = 0;
		}
		mProgeressView.setText(String.format(TIME_FORMAT_WITHOUT_HOUR,mNewPosition/1000/60,mNewPosition/1000%60));
		// The seek bar preview uses the same thousandths scale as refreshProgressBar and is
		// skipped when the duration is unknown.
		if (totalTime > 0) {
			mPlaySeekBar.getSeekBar().setProgress((int) (mNewPosition * 1000L / totalTime));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Replaces the listener used by every click, gesture and timer tick from now on.
	 */
	public void setListener(VideoControlListener vListener) {
		mPlayListener = vListener;
	}

	@Override
	public void setScheduleUpdateProgressListener(ScheduleProgressListener scheduleProgressListener) {
		this.scheduleUpdateTimeListener = scheduleProgressListener;
	}

	@Override
	public void showMore() {
		// 直接隐藏控制栏
		hideController();
		// mShowMoreLayout is created in startInit, so this must come after it. The controls are
		// hidden, the panel shown, and the fix flag makes the next tap close it.
		mShowMoreLayout.getView().setVisibility(View.VISIBLE);
		mShowMoreLayout.getView().setOnClickListener(mShowMoreClickListener);
		mFixController = true;
		// 删除隐藏message
		mHandler.removeMessages(HIDE_CONTROLLER);
	}

	/**
	 * Recreated on every show and hide.
	 */
	private Animation mFadeInAnim;
	private Animation mFadeOutAnim;
}
