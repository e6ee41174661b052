/*
 * Shows a centered share dialog with a screenshot preview above rows of share buttons, sizing
 * everything as fractions of the screen's pixel dimensions. The constructor records those
 * dimensions, sizes the window and calls initViews to find and size the views. setClickListener,
 * overriding the base dialog, inflates one item per share type and appends the visible ones to
 * shareLayout in rows of three. setScreenshot depends on initViews having run, which the
 * constructor ensures.
 */
package com.tencent.wegame.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device2.DensityUtils;

public class PhotoShareDialog extends ShareDialog {

	private int screenHeight;
	private int screenWidth;
	private Context context3;
	private LinearLayout shareLayout;
	private ImageView screenshotView;

	public PhotoShareDialog(Activity activity, int theme) {
		super(activity, theme);
		context3 = activity;
		setContentView(R.layout.dialog_photo_share);
		this.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		Window window = getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// On a 1080x1920 screen the window is 864 by 1478 pixels (0.77*1920=1478.4, truncated).
		attributes.width = (int) (0.8 * screenWidth);
		attributes.height = (int) (0.77 * screenHeight);
		attributes.gravity = Gravity.CENTER;
		getWindow().setAttributes(attributes);
		initViews();
	}

	/**
	 * Changes each view's existing layout params in place. On 1080x1920 the share area is 864x1267
	 * and the screenshot 270x480. The cancel button is a 118-pixel square, both sides taken from
	 * the width, with a 57-pixel top margin.
	 */
	private void initViews(){
	    shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        ViewGroup.LayoutParams params = shareLayout.getLayoutParams();
        params.width = (int) (0.8 * screenWidth);
        params.height = (int) (0.66 * screenHeight);

        screenshotView = (ImageView) findViewById(R.id.iv_screenshot);
        ViewGroup.LayoutParams params1 = screenshotView.getLayoutParams();
        params1.width = (int) (0.25 * screenWidth);
        params1.height = (int) (0.25 * screenHeight);

        TextView content = (TextView) findViewById(R.id.share_content);

        ImageView cancelShare = (ImageView) findViewById(R.id.iv_cancel_share);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) cancelShare.getLayoutParams();
        params2.width = (int) (0.11 * screenWidth);
        params2.height = (int) (0.11 * screenWidth);
        params2.topMargin = (int) (0.03 * screenHeight);
        cancelShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
	
	
	public void setScreenshot(Uri uri){
        screenshotView.setImageURI(uri);
    }

	public PhotoShareDialog(@NonNull Activity context) {
		this(context, R.style.wegame_dialog);
	}

	/**
	 * Items whose binding is not visible take no cell. Visible ones get zero width and weight 1,
	 * so the three cells share a row equally. A row is added only when a fourth item arrives, so
	 * the last row is added after the loop. Seven visible items give rows of three, three and one.
	 * With no visible items an empty row is still added.
	 */
	@Override
    protected void setClickListener(View.OnClickListener clickListener) {
        LinearLayout buttonRow = new LinearLayout(context3);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < shareTypes.size(); i++) {
            // A zero itemLayoutRes falls back to the default layout_share_item.
            View itemView = LayoutInflater.from(context3).inflate(itemLayoutRes == 0 ? R.layout.layout_share_item : itemLayoutRes, null);
            if (!bindItem(i, itemView, clickListener).visible) {
                continue;
            }

            if (buttonRow.getChildCount() >= 3) {
                addButtonRow(buttonRow);
                buttonRow = new LinearLayout(context3);
                buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            buttonRow.addView(itemView, params);
        }
        // Pad the last row to three cells so its items keep the same width as in full rows
        if (buttonRow.getChildCount() == 1) {
            addSpacer(buttonRow);
            addSpacer(buttonRow);
        } else if (buttonRow.getChildCount() == 2) {
            addSpacer(buttonRow);
        }
        addButtonRow(buttonRow);
    }

	/**
	 * Each row spans the parent width and sits 16 dp below the content before it.
	 */
	private void addButtonRow(LinearLayout buttonRow) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) DensityUtils.dp2px(getContext(), 16);
        shareLayout.addView(buttonRow, params);
    }

	/**
	 * Only called when the row holds one or two children, so getChildAt(0) exists. The spacer
	 * copies that child's current size and weight so it fills one cell.
	 */
	private void addSpacer(LinearLayout buttonRow) {
        View refView = buttonRow.getChildAt(0);
        View spacerView = new View(context3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(refView.getWidth(), refView.getHeight());
        params.weight = 1;
        buttonRow.addView(spacerView, params);
    }
}
