/*
 * Builds a frame that places two shadow images, stretched with FIT_XY, along the full width of its
 * top and bottom edges, each a fixed number of dp high.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.tencent.ads.utility.Utils;

public class AdShadowView extends FrameLayout {

	public static final int SHADOW_HEIGHT_DP = 92;// 阴影高度,单位dp

	public AdShadowView(Context context) {
		super(context);

		// Converts the dp height to pixels: at density 2 that is round(92 * 2) = 184 px, so each
		// image gets that height.
		int shadowHeight = Math.round(SHADOW_HEIGHT_DP * Utils.sDensity);
		// ******添加头部阴影******
		{
			ImageView imageView = new ImageView(getContext());
			Drawable imageDrawable = Utils.drawableFromAssets(
					"images/ad_shadow_up.png", 1.0f);
			imageView.setImageDrawable(imageDrawable);
			imageView.setScaleType(ScaleType.FIT_XY);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, shadowHeight);
			// Gravity pins this image to the top edge, and the block below pins its twin to the
			// bottom.
			layoutParams.gravity = Gravity.TOP;

			addView(imageView, layoutParams);
		}

		// ******添加底部阴影******
		{
			ImageView imageView = new ImageView(getContext());
			Drawable imageDrawable = Utils.drawableFromAssets(
					"images/ad_shadow_down.png", 1.0f);
			imageView.setImageDrawable(imageDrawable);
			imageView.setScaleType(ScaleType.FIT_XY);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, shadowHeight);
			layoutParams.gravity = Gravity.BOTTOM;

			addView(imageView, layoutParams);
		}

	}
}
