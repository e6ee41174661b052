/*
 * Draws a fixed-width number as a row of ImageViews. Each view shows a single sprite image shifted
 * by an image matrix so that only the wanted digit is visible. setDigitValue clears the row and
 * re-adds views from a growing cache, so views are reused across updates.
 */
package com.tencent.ads.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
class LCDDigits extends LinearLayout {

	/**
	 * These sizes are fixed when the class is first loaded, so Utils.sDensity must already hold
	 * the density by then.
	 */
	public static final float BITMAP_DIGIT_WIDTH = 10 * Utils.sDensity;
	public static final float BITMAT_DIGIT_HEIGHT = 15 * Utils.sDensity;
	public static final float EXTRA_PADDING_DIP = 1.5f;

	private final ArrayList<ImageView> digitImageViewList = new ArrayList<ImageView>();
	private final String formatPattern;

	LCDDigits(Context context, int digitCount) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		// Builds a pattern such as "%02d" for two digits, so 5 is drawn as "05".
		formatPattern = String.format("%%0%dd", digitCount);

		setDigitValue(0);
	}

	void setDigitValue(int digitValue) {
		// Removing every view detaches the cached views, which lets them be re-added below.
		removeAllViews();

		String value = String.format(formatPattern, digitValue);

		final float zoomRatio = Utils.sDensity / 2f;
		for (int i = 0, j = 0; i < value.length(); i++) {
			int digit = value.charAt(i) - '0';

			// A value wider than any drawn before, such as 123 with two digits, adds a new view to
			// the cache.
			if (j >= digitImageViewList.size()) {
				ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(new LayoutParams(
						(int) BITMAP_DIGIT_WIDTH, (int) BITMAT_DIGIT_HEIGHT));
				Drawable imageDrawable = Utils.drawableFromAssets(
						"images/ad_digital.png", zoomRatio);
				imageView.setImageDrawable(imageDrawable);
				imageView.setScaleType(ScaleType.MATRIX);
				digitImageViewList.add(imageView);
			}

			ImageView imageView = digitImageViewList.get(j++);
			// 平移数字图片，显示对应的数字
			Matrix matrix = new Matrix();
			// Shifts the sprite left by whole digit widths: digit 7 at density 2 moves it by -7 *
			// 20 = -140 px.
			float offset = -(digit * (BITMAP_DIGIT_WIDTH));
			SLog.d("offset:" + offset);
			matrix.postTranslate(offset, 0);
			imageView.setImageMatrix(matrix);

			if (imageView.getParent() == null) {
				addView(imageView);
			}
		}
	}
}
