/*
 * Builds the right-aligned countdown row of an ad: an optional remaining-time label, a two-digit
 * LCDDigits counter, a separator, skip text and a close button, plus an optional rounded notice,
 * with a warner button, to the row's left. Constructor flags and settings from AppAdConfig and
 * AdConfig decide which pieces are attached. The skip pieces start GONE and the counter starts
 * INVISIBLE. expand() reveals the skip pieces once, and setSkipTipText and setSkipTipTrueView do
 * nothing before it. The post methods queue the matching setters on the view's message queue, so
 * code off the UI thread can drive updates.
 */
package com.tencent.ads.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.utility.Utils;

/**
 * The constructor takes many flags instead of the standard view signature, so this view can only
 * be created in code.
 */
@SuppressLint("ViewConstructor")
class CountDownView extends RelativeLayout {

	private static final String TAG = "CountDownView";

	/**
	 * Scales skipLeftMargin into the vertical padding shared by the counter, separator and skip
	 * text.
	 */
	static final float EXPAND_RATIO = 1.5f;
	static final int LAYOUT_MARGIN = 4;// dp

	static final String OFFLINE_TEXT = "广告剩余";
	static final String COUNTDOWN_MIDDLE = "|";
	static final String DEFAULT_COUNTDOWN_SKIP = "跳过广告";
	static final String DEFAULT_COUNTDOWN_SKIP_VIDEO = "会员跳过广告";
	static final String TRUEVIEW_SKIPPABLE_TEXT = "关闭广告";
	/**
	 * %d receives the number of seconds left before the ad may be closed.
	 */
	static final String TRUEVIEW_COUNTDOWN_SKIP_FORMAT = "你可在%d秒后关闭广告";

	private TextView timeTextView;
	private TextView skipTextViewTip;
	private TextView skipTextViewSeparator;
	/**
	 * Only expand() sets this flag. The skip text setters check it.
	 */
	private boolean mIsExpanded = false;
	private LCDDigits lcdTimeTextView;
	private RelativeLayout tipLayout;
	private FrameLayout warnerTipButtonLayout;
	private LinearLayout countDownTextLayout;

	static final String TRUE_VIEW_CLOSE_BUTTON_IMAGE = "images/ad_trueview_skip.png";
	private ImageView skipTrueViewButton;
	private FrameLayout skipTrueViewButtonLayout;

	CountDownView(Context context, boolean isOnlyOnline,
			boolean showTimeForTencentVideo, boolean showTimeForVip,
			boolean showWarnerTip, boolean isCopyrightRequired,
			boolean isContentRequired, boolean isTrueView, boolean isExpanded) {

		super(context);
		// Read once here to pick the first skip text. expand() reads the config again to decide on
		// the close button.
		int trueViewSkipPos = AdConfig.getInstance().getTrueViewSkipPos();
		float density = Utils.sDensity;
		// At density 2 this gives a tip height of 48, a radius of 24, a skip margin of 16, a
		// separate margin of 10, a left margin of 8, and padding of (int)(8 * 1.5) = 12 px.
		int tipHeight = (int) (24f * density);
		int tipRadius = tipHeight / 2;
		int skipMargin = (int) (8f * density);
		int separateMargin = (int) (5f * density);
		int skipLeftMargin = (int) (4f * density);
		int constLCDDigitsMarginPaddingDialog = (int) (skipLeftMargin * EXPAND_RATIO);

		countDownTextLayout = new LinearLayout(getContext());
		// The notice layout anchors to this ID with LEFT_OF, so the ID must stay unique within
		// this view.
		countDownTextLayout.setId(0x01);
		countDownTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		countDownTextLayout.setOrientation(LinearLayout.HORIZONTAL);

		// 广告剩余文案
		if (isOnlyOnline) {
			TextView timeTextView = new TextView(getContext());
			timeTextView.setTextColor(Color.WHITE);
			timeTextView.setText(OFFLINE_TEXT);
			timeTextView.setGravity(Gravity.CENTER);
			timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = (int) (LAYOUT_MARGIN * Utils.sDensity);
			countDownTextLayout.addView(timeTextView, layoutParams);
		}
		boolean showSkip = AppAdConfig.getInstance().isShowSkip();
		boolean showCountDown = AppAdConfig.getInstance().isShowCountDown();
		// 倒计时
		// LCDDigits
		lcdTimeTextView = new LCDDigits(getContext(), 2);
		// The counter is always created, so setCountDownValue can update it even when it is not
		// attached.
		lcdTimeTextView.setPadding(0, constLCDDigitsMarginPaddingDialog,
				0, constLCDDigitsMarginPaddingDialog);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// INVISIBLE keeps the counter's width in the row, so the row does not jump when the first
		// value arrives.
		if (showCountDown) {
			countDownTextLayout.addView(lcdTimeTextView, layoutParams);
			lcdTimeTextView.setVisibility(View.INVISIBLE);
		}

		// 腾讯视频倒计时提示框
		tipLayout = null;
		// The notice needs all three conditions: not online-only, the caller asked for it, and
		// AppAdConfig allows it.
		if (!isOnlyOnline && showWarnerTip
				&& AppAdConfig.getInstance().shouldWarnerHaveAd()) {
			tipLayout = new RelativeLayout(getContext());
			tipLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			// TextView runs a MARQUEE ellipsize only while the view reports focus, so always
			// returning true keeps long notices scrolling.
			final TextView textView = new TextView(getContext()) {
				@Override
				public boolean isFocused() {
					return true;
				}
			};
			{
				// 设置ID
				textView.setId(0xC9);

				// 四角圆角
				float outerR[] = { tipRadius, tipRadius, tipRadius,
						tipRadius, tipRadius, tipRadius, tipRadius,
						tipRadius };
				// All eight radii equal half the tip height, so the short ends become full
				// semicircles.
				RoundRectShape rr = new RoundRectShape(outerR, null, null);

				// ShapeDrawable
				ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
				shapeDrawable.getPaint().setColor(0x88000000);
				shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

				textView.setBackgroundDrawable(shapeDrawable);

				textView.setTextColor(Color.WHITE);
				// When neither flag is set, no text is assigned and the rounded background shows
				// with no text.
				if (isCopyrightRequired) {
					textView.setText("应版权方要求，会员无法跳过该片广告");
				} else if (isContentRequired) {
					textView.setText("应内容方要求，会员无法跳过该片广告");
				}
				textView.setSingleLine();
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				textView.setPadding(tipRadius, 0, tipRadius, 0);
				textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, tipHeight);
				// Keeps the text to the left of the warner button (ID 0x65) when that button is
				// added below.
				layoutParams2.addRule(RelativeLayout.LEFT_OF, 0x65);

				tipLayout.addView(textView, layoutParams2);
			}

			if (isCopyrightRequired) {
				// warner 提示按钮
				warnerTipButtonLayout = new FrameLayout(getContext());
				{
					// 设置ID
					warnerTipButtonLayout.setId(0x65);
					warnerTipButtonLayout.setPadding(separateMargin, 0,
							separateMargin, 0);
					String warnerTipButtonImage = "images/ad_warner_tip.png";
					Bitmap warnerTipButtonBitmap = Utils.bitmapFromAssets(
							getContext(), warnerTipButtonImage);

					ImageView warnerTipButtonImageView = new ImageView(
							getContext());
					warnerTipButtonImageView
							.setImageBitmap(warnerTipButtonBitmap);
					warnerTipButtonImageView.setScaleType(ScaleType.FIT_XY);

					int wh = (int) (22 * Utils.sDensity);
					FrameLayout.LayoutParams warnerLayoutParams = new FrameLayout.LayoutParams(
							wh, wh);
					warnerLayoutParams.gravity = Gravity.CENTER;
					warnerTipButtonLayout.addView(warnerTipButtonImageView,
							warnerLayoutParams);

					// Height 0 combined with ALIGN_TOP and ALIGN_BOTTOM on the text (ID 0xC9)
					// stretches the button's frame to exactly the text's height, and the 22 dp
					// icon is centred inside it.
					RelativeLayout.LayoutParams warnerTipButtonLayoutParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, 0);
					warnerTipButtonLayoutParams
							.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					warnerTipButtonLayoutParams.addRule(
							RelativeLayout.ALIGN_TOP, 0xC9);
					warnerTipButtonLayoutParams.addRule(
							RelativeLayout.ALIGN_BOTTOM, 0xC9);

					tipLayout.addView(warnerTipButtonLayout,
							warnerTipButtonLayoutParams);
				}
			}
		}

		// 倒计时与跳过广告文案之间的分隔符「|」
		skipTextViewSeparator = new TextView(getContext());
		// This separator and the skip text share the counter's vertical padding plus an extra 1.5
		// dp at the bottom, so their text lines up with the digit images.
		skipTextViewSeparator.setTextColor(0x33FFFFFF);
		skipTextViewSeparator.setText(COUNTDOWN_MIDDLE);
		skipTextViewSeparator.setGravity(Gravity.CENTER);
		skipTextViewSeparator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		skipTextViewSeparator
				.setPadding(skipLeftMargin, constLCDDigitsMarginPaddingDialog,
						0, constLCDDigitsMarginPaddingDialog
								+ Math.round(1.5f * Utils.sDensity));

		// 跳过广告文案
		skipTextViewTip = new TextView(getContext());
		skipTextViewTip.setTextColor(Color.WHITE);
		String countDownSkip = null;
		// For TrueView ads, a positive skip position fills the format (5 gives the five-second
		// message). Otherwise the closable text is shown at once.
		if (isTrueView) {
			if (trueViewSkipPos > 0) {
				countDownSkip = String.format(
						TRUEVIEW_COUNTDOWN_SKIP_FORMAT, trueViewSkipPos);
			} else {
				countDownSkip = TRUEVIEW_SKIPPABLE_TEXT;
			}
		} else {
			// For other ads the skip text comes first from AppAdConfig, then from AdConfig, and
			// falls back to the default constant when both are empty.
			if (!TextUtils.isEmpty(AppAdConfig.getInstance()
					.getSkipAdText())) {
				countDownSkip = AppAdConfig.getInstance()
						.getSkipAdText();
			} else if (!TextUtils.isEmpty(AdConfig.getInstance()
					.getSkipAdText())) {
				countDownSkip = AdConfig.getInstance().getSkipAdText();
			} else {
				countDownSkip = DEFAULT_COUNTDOWN_SKIP;
			}
		}
		skipTextViewTip.setText(countDownSkip);
		skipTextViewTip.setGravity(Gravity.CENTER);
		skipTextViewTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		skipTextViewTip
				.setPadding(skipLeftMargin, constLCDDigitsMarginPaddingDialog,
						0, constLCDDigitsMarginPaddingDialog
								+ Math.round(1.5f * Utils.sDensity));

		// 可点击的关闭按钮
		int trueViewSkipButtonSize = (int) (LCDDigits.BITMAT_DIGIT_HEIGHT - 3 * Utils.sDensity);
		Bitmap closeButtonBitmap = Utils.bitmapFromAssets(getContext(),
				TRUE_VIEW_CLOSE_BUTTON_IMAGE);
		skipTrueViewButton = new ImageView(getContext());
		skipTrueViewButton.setImageBitmap(closeButtonBitmap);
		skipTrueViewButton.setScaleType(ScaleType.FIT_XY);

		// The close button is square and 3 dp shorter than a digit image: at density 2 that is 30
		// - 6 = 24 px.
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
				trueViewSkipButtonSize, trueViewSkipButtonSize);
		layoutParams2.gravity = Gravity.CENTER;
		skipTrueViewButtonLayout = new FrameLayout(getContext());
		skipTrueViewButtonLayout.setPadding(skipMargin, 0, 0, 0);
		skipTrueViewButtonLayout.addView(skipTrueViewButton, layoutParams2);

		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The separator is attached only when the counter is shown, since it divides the two. All
		// skip pieces stay GONE until expand().
		if (showSkip) {
			if (showCountDown) {
				countDownTextLayout.addView(skipTextViewSeparator, wrapParams);
				skipTextViewSeparator.setVisibility(View.GONE);
			}
			countDownTextLayout.addView(skipTextViewTip, wrapParams);
			skipTextViewTip.setVisibility(View.GONE);
			countDownTextLayout.addView(skipTrueViewButtonLayout,
					textLayoutParams);
			skipTrueViewButtonLayout.setVisibility(View.GONE);
		}

		// The row sits against the right edge, vertically centred, with a 4 dp right margin.
		RelativeLayout.LayoutParams countDownTextLayoutRelativeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		countDownTextLayoutRelativeLayoutParams
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		countDownTextLayoutRelativeLayoutParams.rightMargin = Math
				.round(LAYOUT_MARGIN * Utils.sDensity);
		countDownTextLayoutRelativeLayoutParams
				.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(countDownTextLayout,
				countDownTextLayoutRelativeLayoutParams);
		if (isExpanded) {
			expand();
		}

		// 添加提示框，位于倒计时框左侧
		if (tipLayout != null) {
			// Width 0 with ALIGN_PARENT_LEFT and LEFT_OF the row (ID 0x01) makes the notice fill
			// the space between the left edge and the countdown row.
			RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT);// 放在左侧
			relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			// 放在倒计时框左侧
			relativeLayoutParams.addRule(RelativeLayout.LEFT_OF,
					0x01);
			relativeLayoutParams
					.addRule(RelativeLayout.CENTER_VERTICAL);// 与父规定的垂直居中

			// 顶部偏移
			relativeLayoutParams.topMargin = Math
					.round(LAYOUT_MARGIN * Utils.sDensity);
			// 没有warner按钮时与右侧偏移
			if (warnerTipButtonLayout == null) {
				// Without a warner button the text would touch the row, so a gap is added here
				// instead.
				relativeLayoutParams.rightMargin = Math
						.round(LAYOUT_MARGIN * Utils.sDensity);
			}

			addView(tipLayout, relativeLayoutParams);
		}
	}

	/**
	 * Runs at most once because of the flag. It reveals the separator and skip text, and reveals
	 * the close button only when the configured skip position is 0. Setting visibility on pieces
	 * that were never attached has no visible effect.
	 */
	private void expand() {
		if (mIsExpanded) {
			return;
		}
		mIsExpanded = true;

		skipTextViewSeparator.setVisibility(View.VISIBLE);
		skipTextViewTip.setVisibility(View.VISIBLE);

		if (AdConfig.getInstance().getTrueViewSkipPos() == 0) {
			skipTrueViewButtonLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * isShown is true only while the view and all its ancestors are visible and attached, so
	 * without force the pieces change only while actually on screen.
	 */
	void hideCountDownForWK(boolean force) {
		if (skipTextViewSeparator.isShown() || force) {
			skipTextViewSeparator.setVisibility(View.GONE);
		}
		if (lcdTimeTextView.isShown() || force) {
			lcdTimeTextView.setVisibility(View.GONE);
		}
	}

	boolean isExpanded() {
		return mIsExpanded;
	}

	/**
	 * Posting defers the update to the UI thread, and runs queued updates in the order they were
	 * posted.
	 */
	void postSetCountDownValue(final int countdownValue) {
		post(new Runnable() {
			@Override
			public void run() {
				setCountDownValue(countdownValue);
			}
		});
	}

	void postSetSkipTipText(final String text) {
		post(new Runnable() {
			@Override
			public void run() {
				setSkipTipText(text);
			}
		});
	}

	void postSetTrueViewCountDownValue(final int validSecond) {
		post(new Runnable() {
			@Override
			public void run() {
				setSkipTipTrueView(validSecond);
			}
		});
	}

	void postSetVisibility(final int visibility) {
		post(new Runnable() {
			@Override
			public void run() {
				setVisibility(visibility);
			}
		});
	}

	void setCountDownValue(int countdownValue) {
		if (timeTextView != null) {
			String countValue = String.format("%02d", countdownValue);
			timeTextView.setText(countValue);

			if (timeTextView.getVisibility() == View.INVISIBLE) {
				timeTextView.setVisibility(View.VISIBLE);
			}
		}
		if (lcdTimeTextView != null) {
			lcdTimeTextView.setDigitValue(countdownValue);
			// Only INVISIBLE is switched to VISIBLE, so a counter hidden with GONE by
			// hideCountDownForWK stays hidden while its digits keep updating.
			if (lcdTimeTextView.getVisibility() == View.INVISIBLE) {
				lcdTimeTextView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * The skip text and the close button share one listener, so tapping either one gives the same
	 * action.
	 */
	void setSkipTipOnClickListener(View.OnClickListener listener) {
		if (skipTextViewTip != null) {
			skipTextViewTip.setOnClickListener(listener);
		}
		if (skipTrueViewButtonLayout != null) {
			skipTrueViewButtonLayout.setOnClickListener(listener);
		}
	}

	/**
	 * Text set before expand() is dropped rather than stored for later.
	 */
	void setSkipTipText(String text) {
		if (mIsExpanded) {
			skipTextViewTip.setText(text);
		}
	}

	/**
	 * A positive value formats the waiting message, for example 3 seconds. Zero or less switches
	 * to the closable text and reveals the close button, but only after expand().
	 */
	void setSkipTipTrueView(int validSecond) {
		if (mIsExpanded) {
			if (validSecond > 0) {
				setSkipTipText(String.format(
						TRUEVIEW_COUNTDOWN_SKIP_FORMAT, validSecond));
			} else {
				setSkipTipText(TRUEVIEW_SKIPPABLE_TEXT);
				skipTrueViewButtonLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Does nothing when no warner button was built.
	 */
	void setWarnerOnClickListener(View.OnClickListener listener) {
		if (warnerTipButtonLayout != null) {
			warnerTipButtonLayout.setOnClickListener(listener);
		}
	}
}
