/*
 * Builds, in code, a settings panel with a volume row and a brightness row, each with a down icon,
 * a seek bar and an up icon, plus a horizontal divider below them. Both bars run on a 0–1000
 * scale. Volume maps through the music stream's maximum from AudioManager, and brightness maps
 * through 255. The bars are re-read from the system whenever the view becomes visible, and the
 * volume bar also when updateAudio is called. Taps on the panel, taps on the attention button, and
 * releasing either seek bar each report 5000 ms to the registered MoreListener through
 * onTimeChanged.
 */
package com.tencent.wegame.videoplayer.common.View;

import static com.tencent.wegame.videoplayer.core.DeviceUtils.ResourceGroup.COMMON;
import static com.tencent.wegame.videoplayer.core.DeviceUtils.ResourceGroup.CONTROLLERBASE;
import static com.tencent.wegame.videoplayer.core.DeviceUtils.density;
import static com.tencent.wegame.videoplayer.core.DeviceUtils.loadDrawable;
import static com.tencent.wegame.videoplayer.core.VideoBuilder.imageScale;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.wegame.cloudplayer.DrawableResources;
import com.tencent.wegame.cloudplayer.StringResourceIds;
import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.videoplayer.core.ScreenBrightness;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.callback.MoreView;
import com.tencent.wegame.video.event.ControllerAction;

public class VideoShowMoreView extends LinearLayout implements MoreView {
	private SeekBar mLuminanceSeekbar;
	private SeekBar mLightSeekbar;
	private ImageView mLightLeft;
	private ImageView mLightRight;
	private ImageView mLuminanceLeft;
	private ImageView mLuminanceRight;
	private TextView mTextLineHeng;
	private TextView mTextLineShu;
	private LinearLayout mShowMoreLayout;

	/**
	 * Unit for row height: each seek-bar row is DEALVIEW * 6.75 = 54 dp tall, converted to pixels
	 * with density.
	 */
	private static final int DEALVIEW = 8;

	private MoreListener mVideoShowMoreViewListener;

	private TextView mConnect;

	/**
	 * Truncates the float to int before handing it to ScreenBrightness. mContext must be an
	 * Activity, or the cast throws ClassCastException.
	 */
	private void setScreenBrightness(float f) {
		ScreenBrightness.setBrightness((Activity) mContext, (int) f);
	}

	/**
	 * Creates a seek bar with range 0–1000 that starts at progress i, so callers must pass i
	 * already scaled to that range. The default progress drawable is rebuilt layer by layer: the
	 * background and secondary layers get the same background image, and the progress layer wraps
	 * the progress image in a left-anchored horizontal ClipDrawable, so the filled part widens as
	 * the level rises.
	 */
	private SeekBar getSeekBar(SeekBar.OnSeekBarChangeListener listener, int i) {
		SeekBar seekBar = new SeekBar(mContext);
		seekBar.setPadding((int) (10 * density), 0, (int) (10 * density), 0);
		seekBar.setMinimumHeight((int) (3 * density));
		seekBar.setIndeterminate(false);
		seekBar.setProgressDrawable(mContext.getResources().getDrawable(DrawableResources.video_progress_horiz_default));
		// The cast requires the default progress drawable resource to be a LayerDrawable. Any
		// layer whose id matches none of the three cases below keeps a null entry in
		// progressDrawables.
		LayerDrawable _seekDrawable = (LayerDrawable) seekBar.getProgressDrawable();
		Drawable[] progressDrawables = new Drawable[_seekDrawable.getNumberOfLayers()];

		for (int progressIndex = 0; progressIndex < _seekDrawable.getNumberOfLayers(); progressIndex++) {
			int id = _seekDrawable.getId(progressIndex);
			switch (id) {
				// 背景
				case android.R.id.background:
					progressDrawables[progressIndex] =
							loadDrawable("setting_bright_seekbar_background_1.9.png",
									COMMON, mContext, density / imageScale);
					break;
				// 次进度
				case android.R.id.secondaryProgress:
					progressDrawables[progressIndex] =
							loadDrawable("setting_bright_seekbar_background_1.9.png",
									COMMON, mContext, density / imageScale);
					break;
				// 进度
				case android.R.id.progress:
					Drawable img = _seekDrawable.getDrawable(progressIndex);

					Drawable m_progressImg = loadDrawable("setting_bright_seekbar_progress.9.png",
							COMMON,
							mContext, density / imageScale);
					ClipDrawable clipDrawable = new ClipDrawable(m_progressImg,
							Gravity.LEFT, ClipDrawable.HORIZONTAL);
					// Copies the clip level of the default progress layer, so the replacement
					// starts with the same fill.
					clipDrawable.setLevel(img.getLevel());
					progressDrawables[progressIndex] = clipDrawable;
					break;
			}
		}

		seekBar.setProgressDrawable(new LayerDrawable(progressDrawables));
		seekBar.setFocusable(true);
		float t = (density / imageScale);
		Drawable m_thumb = loadDrawable("control_seekbar_btn.png", CONTROLLERBASE, mContext, t);
		seekBar.setThumb(m_thumb);
		seekBar.setMax(1000);
		seekBar.setProgress(i);
		if (m_thumb != null) {
			seekBar.setThumbOffset(m_thumb.getIntrinsicWidth() / 2);
		}
		// Writes false into the field named mOnlyIndeterminate through DeviceUtils.setFieldValue,
		// alongside the earlier setIndeterminate(false).
		DeviceUtils.setFieldValue(seekBar, "mOnlyIndeterminate", new Boolean(false));
		seekBar.setOnSeekBarChangeListener(listener);
		return seekBar;
	}

	private Context mContext;

	private AudioManager mAudioManager;

	/**
	 * Maximum music-stream volume, read in the constructor. It is the divisor when volume is
	 * mapped onto the 0–1000 bar, and the multiplier when bar progress is mapped back to volume.
	 */
	private int maxVolume;

	private int mCurrentVolume;

	/**
	 * Lays out both rows and the divider inside mShowMoreLayout, then adds that layout to this
	 * view at a fixed 300 x 200 dp. It needs maxVolume and mCurrentVolume already set, so the
	 * constructor reads them from AudioManager first.
	 */
	private void initView() {
		DeviceUtils.setBackground(this, loadDrawable("ic_player_controller_bg_new.9.png"
				, COMMON, mContext, density / imageScale));
		mShowMoreLayout = new LinearLayout(mContext);
		mShowMoreLayout.setGravity(Gravity.RIGHT);
		mShowMoreLayout.setOrientation(LinearLayout.VERTICAL);
		mShowMoreLayout.setOnClickListener(mLisTodo);

		LinearLayout lulu = new LinearLayout(mContext);
		lulu.setGravity(Gravity.CENTER);
		lulu.setOrientation(LinearLayout.HORIZONTAL);

		mLuminanceLeft = new ImageView(mContext);
		DeviceUtils.setBackground(mLuminanceLeft, loadDrawable("control_icon_voice_down.png"
				, CONTROLLERBASE, mContext, density / imageScale));
		mLuminanceRight = new ImageView(mContext);
		DeviceUtils.setBackground(mLuminanceRight, loadDrawable("control_icon_voice_up.png"
				, CONTROLLERBASE, mContext, density / imageScale));
		// A stream maximum of 0 would make the progress mapping below, and the later ones in
		// onVisibilityChanged and updateAudio, divide by zero. In that case 255 is used instead.
		if (maxVolume == 0) {
			maxVolume = 255;
		}
		try {
			// Multiplying before dividing keeps integer division from collapsing to 0. For
			// example, maxVolume 15 and volume 6 give 1000 * 6 / 15 = 400.
			mLuminanceSeekbar = getSeekBar(mAudioLis, 1000 * mCurrentVolume / maxVolume);
		} catch (OutOfMemoryError ex) {
			// If building the bar runs out of memory, initView returns here, and none of the later
			// rows or dividers are built or added.
			return;
		}

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.leftMargin = (int) (5 * density);
		lp1.rightMargin = (int) (5 * density);
		lulu.addView(mLuminanceLeft, lp1);

		// Only the seek bar has a weight, so it takes the row's spare width between the two
		// fixed-size icons.
		lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
		lulu.addView(mLuminanceSeekbar, lp1);

		lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.leftMargin = (int) (5 * density);
		lp1.rightMargin = (int) (5 * density);
		lulu.addView(mLuminanceRight, lp1);

		// Row height in pixels is 8 * 6.75 * density; with density 2 that is 108 px.
		lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (DEALVIEW * 6.75f * density));

		lp1.leftMargin = (int) (5 * density);
		lp1.rightMargin = (int) (5 * density);
		mShowMoreLayout.addView(lulu, lp1);

		// 横线1
		TextView lineHeng1 = new TextView(mContext);
		lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (2 * density));
		DeviceUtils.setBackground(lineHeng1, loadDrawable("control_line_heng.png"
				, CONTROLLERBASE, mContext, density));
		lp1.leftMargin = (int) (15 * density);
		lp1.rightMargin = (int) (15 * density);

		// 亮度

		LinearLayout ll = new LinearLayout(mContext);
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		mLightLeft = new ImageView(mContext);
		DeviceUtils.setBackground(mLightLeft, loadDrawable("control_icon_light_down.png",
				CONTROLLERBASE, mContext, density / imageScale));
		mLightRight = new ImageView(mContext);
		DeviceUtils.setBackground(mLightRight, loadDrawable("control_icon_light_up.png",
				CONTROLLERBASE, mContext, density / imageScale));
		try {
			// Maps brightness 0–255 onto the bar. For example, 128 * 1000 / 255 = 501 after
			// integer division.
			mLightSeekbar = getSeekBar(mBrightLis, getScreenBrightness() * 1000 / 255);
		} catch (OutOfMemoryError ex) {
		}

		lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.leftMargin = (int) (5 * density);
		lp1.rightMargin = (int) (5 * density);
		ll.addView(mLightLeft, lp1);

		lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
		ll.addView(mLightSeekbar, lp1);

		lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.leftMargin = (int) (5 * density);
		lp1.rightMargin = (int) (5 * density);
		ll.addView(mLightRight, lp1);

		lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (DEALVIEW * 6.75f * density));
		lp1.leftMargin = (int) (5 * density);
		lp1.rightMargin = (int) (5 * density);
		mShowMoreLayout.addView(ll, lp1);

		// 横线2
		TextView lineHeng2 = new TextView(mContext);
		lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (2 * density));
		DeviceUtils.setBackground(lineHeng2, loadDrawable("control_line_heng.png",
				CONTROLLERBASE, mContext, density));
		lp1.leftMargin = (int) (15 * density);
		lp1.rightMargin = (int) (15 * density);

		// 关注和收藏
		ll = new LinearLayout(mContext);
		ll.setVisibility(View.INVISIBLE);
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f);
		lp1.gravity = Gravity.CENTER;

		mConnect = new TextView(mContext);

		Drawable m_icon = loadDrawable("control_icon_faverate.png",
				CONTROLLERBASE, mContext, density / 2);
		mConnect.setCompoundDrawablesWithIntrinsicBounds(null,
				m_icon, null, null);
		mConnect.setText(mContext.getString(StringResourceIds.video_watch));
		mConnect.setTextColor(0xFFFFFFFF);
		mConnect.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		mConnect.setGravity(Gravity.CENTER);
		// The attention tap sends ATTATION_CLICK first, then reports 5000 ms like the other panel
		// interactions.
		mConnect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (null != mVideoShowMoreViewListener) {
					mVideoShowMoreViewListener.onActionClick(ControllerAction.ATTATION_CLICK);
					mVideoShowMoreViewListener.onTimeChanged(5000L);
				}
			}
		});
		ll.addView(mConnect, lp1);
		mTextLineShu = new TextView(mContext);
		lp1 = new LinearLayout.LayoutParams((int) (2 * density),
				LinearLayout.LayoutParams.MATCH_PARENT);
		DeviceUtils.setBackground(mTextLineShu, loadDrawable("control_line_shu.png",
				CONTROLLERBASE, mContext, density));
		lp1.topMargin = (int) (5 * density);
		lp1.bottomMargin = (int) (5 * density);
		ll.addView(mTextLineShu, lp1);

		mTextLineHeng = new TextView(mContext);
		lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (2 * density));
		DeviceUtils.setBackground(mTextLineHeng, loadDrawable("control_line_heng.png",
				CONTROLLERBASE, mContext, density));
		lp1.leftMargin = (int) (15 * density);
		lp1.rightMargin = (int) (15 * density);
		// This divider is the one setVideoBuilder makes invisible when neither favourite nor
		// attention is shown.
		mShowMoreLayout.addView(mTextLineHeng, lp1);
		// The panel content is fixed at 300 x 200 dp and centred inside this view.
		lp1 = new LinearLayout.LayoutParams(
				(int) (300 * density),
				(int) (200 * density));
		this.setGravity(Gravity.CENTER);
		mShowMoreLayout.setGravity(Gravity.CENTER);
		addView(mShowMoreLayout, lp1);
	}

	/**
	 * A tap on the panel background changes no setting. It only reports 5000 ms through
	 * onTimeChanged.
	 */
	OnClickListener mLisTodo = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (null != mVideoShowMoreViewListener) {
				mVideoShowMoreViewListener.onTimeChanged(5000L);
			}
		}

	};

	/**
	 * The volume is applied only when the user releases the thumb, not while dragging. Progress
	 * maps back as progress * maxVolume / 1000; for example, 400 with maximum 15 gives 6. Flags 0
	 * asks for no system volume UI or sound. The volume-down icon is reloaded on every release.
	 */
	SeekBar.OnSeekBarChangeListener mAudioLis = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, arg0.getProgress()
					* maxVolume / 1000, 0);
			DeviceUtils.setBackground(mLuminanceLeft,
					DeviceUtils.loadDrawable("control_icon_voice_down.png"
							, CONTROLLERBASE, mContext, density / imageScale));
			if (null != mVideoShowMoreViewListener) {
				mVideoShowMoreViewListener.onTimeChanged(5000L);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

	};

	/**
	 * Brightness is applied while the user drags and again on release. Progress 0 is sent as 1,
	 * and any other value maps as progress * 255 / 1000; for example, 500 gives 127500 / 1000 =
	 * 127.
	 */
	SeekBar.OnSeekBarChangeListener mBrightLis = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (seekBar.getProgress() < 1) {
				setScreenBrightness(1);
			} else {
				setScreenBrightness(seekBar.getProgress() * 255 / 1000);
			}

			if (null != mVideoShowMoreViewListener) {
				mVideoShowMoreViewListener.onTimeChanged(5000L);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Skips changes not made by the user, such as the setProgress calls in
			// onVisibilityChanged. This way, syncing the bar from the system does not write
			// brightness back.
			if (!fromUser) {
				return;
			}
			if (seekBar.getProgress() < 1) {
				setScreenBrightness(1);
			} else {
				setScreenBrightness(seekBar.getProgress() * 255 / 1000);
			}
		}

	};

	/**
	 * Brightness as reported by ScreenBrightness. The bar mappings treat it as a 0–255 value.
	 * mContext must be an Activity.
	 */
	private int getScreenBrightness() {
		return ScreenBrightness.getBrightness((Activity) mContext);
	}

	/**
	 * Each time this view becomes visible, both bars are re-read from the system, so changes made
	 * outside the panel show up. This needs both seek bars to exist, that is, initView must have
	 * finished without running out of memory.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if (View.VISIBLE == visibility) {
			int cur = 0;
			cur = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mLuminanceSeekbar.setProgress(1000 * cur / maxVolume);
			mLightSeekbar.setProgress(getScreenBrightness() * 1000 / 255);
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	public VideoShowMoreView(Context context) {
		super(context);
		this.mContext = context;
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		initView();
	}

	/**
	 * A null builder changes nothing. The attention button is hidden and loses its click listener
	 * when showAttention is false. The vertical divider is hidden unless both showFavorite and
	 * showAttention are true. The horizontal divider becomes INVISIBLE, keeping its space, only
	 * when both are false.
	 */
	@Override
	public void setVideoBuilder(VideoBuilder vbuilder) {
		if (null != vbuilder) {
			if (!vbuilder.showAttention) {
				if (null != mConnect) {
					mConnect.setVisibility(View.GONE);
					mConnect.setOnClickListener(null);
				}
			}

			if (!vbuilder.showFavorite || !vbuilder.showAttention) {
				if (null != mTextLineShu) {
					mTextLineShu.setVisibility(View.GONE);
				}
			}

			if (!vbuilder.showFavorite && !vbuilder.showAttention) {
				if (null != mTextLineHeng) {
					mTextLineHeng.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void setVideoShowMoreViewListener(MoreListener listener) {
		mVideoShowMoreViewListener = listener;

	}

	/**
	 * Syncs the volume bar only while this view is visible, using the same 1000 * volume /
	 * maxVolume mapping. A hidden bar catches up in onVisibilityChanged the next time it is shown.
	 */
	@Override
	public void updateAudio() {
		if (getVisibility() == View.VISIBLE) {
			int c = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mLuminanceSeekbar.setProgress(1000 * c / maxVolume);
		}
	}

}
